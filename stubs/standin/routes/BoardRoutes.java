/* Part of the backend stand-in (see standin.StandInServer): the endpoints of the app's board area. */
package standin.routes;

import standin.StandInServer;

public class BoardRoutes {
    public static void register(StandInServer s) {
    }
}
