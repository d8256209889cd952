/* Part of the backend stand-in (see standin.StandInServer): the endpoints of the app's home area. */
package standin.routes;

import standin.StandInServer;

public class HomeRoutes {
    public static void register(StandInServer s) {
    }
}
