/* Part of the backend stand-in (see standin.StandInServer): the endpoints of the app's print area. */
package standin.routes;

import standin.StandInServer;

public class PrintRoutes {
    public static void register(StandInServer s) {
    }
}
