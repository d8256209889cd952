/* Part of the backend stand-in (see standin.StandInServer): the endpoints of the app's im area. */
package standin.routes;

import standin.StandInServer;

public class ImRoutes {
    public static void register(StandInServer s) {
    }
}
