package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the servers the app talks to (theme catalogue API, remote config file,
 * registration endpoint, and the images they name). A plain JDK HTTP server on 127.0.0.1;
 * each handler answers from its own data files under stubs/data by the request.
 * {@link #start()} points the app's URL settings (JVM system properties) at it.
 */
public final class StubServer {

    private static HttpServer sServer;
    private static String sBaseUrl;

    private StubServer() {
    }

    /** Starts the server once and returns its base URL, e.g. http://127.0.0.1:1234/ */
    public static synchronized String start() throws IOException {
        if (sServer != null) {
            return sBaseUrl;
        }
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sBaseUrl = "http://127.0.0.1:" + sServer.getAddress().getPort() + "/";
        // each part registers its handlers and points its URL setting here
        CatalogueHandler.register(sBaseUrl);
        System.setProperty("obtetix.kika.api.url", sBaseUrl);
        handle("/font/", new ConfigHandler());
        System.setProperty("font.config.url", sBaseUrl + "font/font_config.json");
        handle(RegistrationHandler.PATH, new RegistrationHandler());
        System.setProperty("elrotix.registration.url", sBaseUrl + RegistrationHandler.PATH.substring(1));
        sServer.start();
        return sBaseUrl;
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static byte[] data(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void handle(String path, HttpHandler handler) {
        sServer.createContext(path, handler);
    }
}
