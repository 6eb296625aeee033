import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Stand-in for the app's offer and check feed server: serves the .json, .png and .gif files of
 * its folder on 127.0.0.1 and answers /redirect?to=<url> with a 302 to that url. In .json files
 * {base} becomes http://127.0.0.1:<port>. Run: java stubs/server/FeedServer.java [port]
 */
public class FeedServer {

    /** The served folder, relative to the project root. */
    static Path dir = Paths.get("stubs/server");

    private static final Map<String, String> TYPES = Map.of(
            "json", "application/json; charset=utf-8", "png", "image/png", "gif", "image/gif");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Serving " + dir.toAbsolutePath() + " on port " + server.getAddress().getPort());
    }

    /** Starts the server on port (0 takes a free one) and returns it running. */
    public static HttpServer start(int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring(1);
                String query = exchange.getRequestURI().getRawQuery();
                if (name.equals("redirect") && query != null && query.startsWith("to=")) {
                    exchange.getResponseHeaders().set("Location",
                            URLDecoder.decode(query.substring(3), StandardCharsets.UTF_8));
                    exchange.sendResponseHeaders(302, -1);
                    exchange.close();
                    return;
                }
                Path file = dir.resolve(name);
                String type = TYPES.get(name.substring(name.lastIndexOf('.') + 1));
                if (type == null || name.contains("/") || !Files.isRegularFile(file)) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file);
                if (name.endsWith(".json")) {
                    String base = "http://127.0.0.1:" + server.getAddress().getPort();
                    body = new String(body, StandardCharsets.UTF_8).replace("{base}", base)
                            .getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }
}
