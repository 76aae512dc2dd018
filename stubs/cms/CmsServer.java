package cms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the guide's CMS server, which can't be had here. It answers the app's API request
 * (/app/index.php?r=site/API&udid=...) with the content file it holds, answers any other API
 * request with success false and an error, and serves the about-page images from a folder.
 * Run alone: java -cp target/classes cms.CmsServer [port] [content file] [image folder]
 */
public class CmsServer {
    public static final int PORT = 8080;
    public static final String CONTENT = "src/main/assets/cms_data.txt";
    public static final String IMAGES = "stubs/pages";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port, Paths.get(args.length > 1 ? args[1] : CONTENT),
                Paths.get(args.length > 2 ? args[2] : IMAGES));
        System.out.println("CMS stand-in listening on port " + port);
    }

    /**
     * Starts the stand-in on the default port unless something already listens there.
     */
    public static void ensureStarted() throws IOException {
        try {
            start(PORT, Paths.get(CONTENT), Paths.get(IMAGES));
        } catch (BindException alreadyUp) {
            // Another instance (or a stand-in started by hand) is serving already.
        }
    }

    public static HttpServer start(int port, Path content, Path images) throws IOException {
        final byte[] data = Files.readAllBytes(content);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/index.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            if (query != null && query.contains("r=site/API") && query.matches("(.*&)?udid=[^&]+.*")) {
                send(exchange, 200, "application/json; charset=utf-8", data);
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        "{\"success\":false,\"error\":\"unknown request\"}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/pages/", exchange -> {
            Path file = images.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(file)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
