/* Part of the backend stand-in (see standin.StandInServer): the endpoints of the app's post area. */
package standin.routes;

import standin.StandInServer;

public class PostRoutes {
    public static void register(StandInServer s) {
    }
}
