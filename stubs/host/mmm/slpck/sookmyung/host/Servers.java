// Part of the host stand-in: the one library server stand-in of this JVM, on the loopback port that
// app.server names (the build reserves a free one and sets it before any test runs, so the app's
// RestApi never sees another address), or on a free one when app.server is unset.
package mmm.slpck.sookmyung.host;

import java.io.IOException;

import mmm.slpck.sookmyung.server.LibraryServer;

public class Servers {

    private static LibraryServer server;

    public static synchronized LibraryServer shared() throws IOException {
        if (server == null) {
            String configured = System.getProperty("app.server", "");
            int port = configured.isEmpty() ? 0 : Integer.parseInt(configured.substring(configured.lastIndexOf(':') + 1));
            server = new LibraryServer(port);
            server.start();
            System.setProperty("app.server", server.url());
        }
        return server;
    }
}
