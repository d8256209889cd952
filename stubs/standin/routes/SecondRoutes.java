/* Part of the backend stand-in (see standin.StandInServer): the endpoints of the app's second area. */
package standin.routes;

import standin.StandInServer;

public class SecondRoutes {
    public static void register(StandInServer s) {
    }
}
