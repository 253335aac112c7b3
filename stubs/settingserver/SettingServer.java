// Stand-in for the app's backend, which answers the splash's setting request: a JSON array of one
// object whose "value" says whether the app is in "complete" mode ("1") or not.
// Start it on the port that CipherClient.adtype() names: java stubs/settingserver/SettingServer.java 1
package settingserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class SettingServer {
    public static final int PORT = 18089;

    public static HttpServer start(int port, String value) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        byte[] body = ("[{\"value\":\"" + value + "\"}]").getBytes(StandardCharsets.UTF_8);
        server.createContext("/setting", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        String value = args.length > 0 ? args[0] : "1";
        start(PORT, value);
        System.out.println("Setting server on http://localhost:" + PORT + "/setting answering value " + value);
    }
}
