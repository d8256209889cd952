/* Part of the backend stand-in (see standin.StandInServer): the endpoints of the app's account area. */
package standin.routes;

import standin.StandInServer;

public class AccountRoutes {
    public static void register(StandInServer s) {
    }
}
