/*
 * Stand-in for LeanCloud's object fetch and juhe's catalog, on the port of -Dleancloud.server: GET <path> gives
 * what a test put in `data` for it, or stubs/data/<path>.json, or LeanCloud's "object not found" with 404.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandIn {
    public static final Map<String, String> data = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1",
                URI.create(System.getProperty("leancloud.server")).getPort()), 0);
        server.createContext("/", exchange -> {
            // Every method and header gets the same reply, and the app key headers LeanCloud
            // checks are never read.
            String path = exchange.getRequestURI().getPath();
            Path file = Paths.get("stubs/data" + path + ".json");
            String body = data.containsKey(path) ? data.get(path)
                    : Files.isRegularFile(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : null;
            byte[] bytes = (body == null ? "{\"code\":101,\"error\":\"Object not found.\"}" : body)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }
}
