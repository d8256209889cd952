/* Part of the backend stand-in (see standin.StandInServer): the endpoints of the app's core area. */
package standin.routes;

import standin.StandInServer;

public class CoreRoutes {
    public static void register(StandInServer s) {
    }
}
