/* Part of the backend stand-in (see standin.StandInServer): the endpoints of the app's store area. */
package standin.routes;

import standin.StandInServer;

public class StoreRoutes {
    public static void register(StandInServer s) {
    }
}
