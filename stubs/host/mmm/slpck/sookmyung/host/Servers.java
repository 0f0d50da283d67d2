// Part of the host stand-in: the one library server stand-in of this JVM, on a free loopback port,
// with app.server pointing the app at it before the app's RestApi is first used.
package mmm.slpck.sookmyung.host;

import java.io.IOException;

import mmm.slpck.sookmyung.server.LibraryServer;

public class Servers {

    private static LibraryServer server;

    public static synchronized LibraryServer shared() throws IOException {
        if (server == null) {
            server = new LibraryServer(0);
            server.start();
            System.setProperty("app.server", server.url());
        }
        return server;
    }
}
