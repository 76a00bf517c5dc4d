/*
 * Stand-in for the AppDriver ad server (not part of this project). It runs on this machine (the
 * loopback address), records every request it receives (method, path, query, body) and answers
 * the endpoints the AppDriver SDK uses under its base URL:
 *   GET  status     availability check: 200 "1" (503 after setAvailable(false))
 *   POST track      tracking record: 200 with an empty body (no launch URL)
 *   POST log/r      session log (data= fields): 200 with the client's IP as plain text
 *   GET  promotion  a small HTML promotion page with a command://exit and an appdriver:// link
 */
package appdriverserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class AppDriverServer {

    /** The promotion page served at /promotion. */
    public static final String PROMOTION_PAGE = "<html><head><meta charset=\"UTF-8\"><title>Promotion</title></head>"
            + "<body><h1>Promotion</h1>"
            + "<p><a id=\"app\" href=\"appdriver://localhost/app\">Get the app</a></p>"
            + "<p><a id=\"exit\" href=\"command://exit\">Close</a></p>"
            + "</body></html>";

    /** One request as received. */
    public static final class Request {
        public final String method;
        public final String path;
        /** The raw query string, or null. */
        public final String query;
        /** The request body as UTF-8 text ("" when there is none). */
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query != null ? "?" + query : "") + " " + body;
        }
    }

    private final List<Request> requests = new ArrayList<>();
    private volatile boolean available = true;
    private HttpServer server;

    public AppDriverServer() {
    }

    /** Starts listening on the loopback address at port; port 0 picks a free port (see getPort()). */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    /** A copy of the requests received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** With false, the status check answers 503, so the SDK counts as not available. */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        synchronized (requests) {
            requests.add(new Request(exchange.getRequestMethod(), path,
                    exchange.getRequestURI().getRawQuery(), body));
        }

        if (path.equals("/status")) {
            if (available) {
                reply(exchange, 200, "text/plain", "1");
            } else {
                reply(exchange, 503, "text/plain", "0");
            }
        } else if (path.equals("/track")) {
            reply(exchange, 200, "text/plain", "");
        } else if (path.equals("/log/r")) {
            reply(exchange, 200, "text/plain", exchange.getRemoteAddress().getAddress().getHostAddress());
        } else if (path.equals("/promotion")) {
            reply(exchange, 200, "text/html; charset=UTF-8", PROMOTION_PAGE);
        } else {
            reply(exchange, 404, "text/plain", "not found");
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString(StandardCharsets.UTF_8.name());
    }

    private static void reply(HttpExchange exchange, int status, String type, String text)
            throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
