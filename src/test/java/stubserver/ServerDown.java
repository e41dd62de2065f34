package stubserver;

import java.net.ServerSocket;

/**
 * For tests: the stand-in server out of reach for one scheme's requests while a body runs, as on
 * a phone without network (the proxy port points at a port where nothing listens).
 */
public final class ServerDown {
    public interface Body {
        void run() throws Exception;
    }

    public static void during(String scheme, Body body) throws Exception {
        String key = scheme + ".proxyPort";
        String port = System.getProperty(key);
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty(key, String.valueOf(free.getLocalPort()));
        }
        try {
            body.run();
        } finally {
            System.setProperty(key, port);
        }
    }
}
