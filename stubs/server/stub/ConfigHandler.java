package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stand-in for the remote config host: serves the config file the request names
 * (font/font_config.json) from stubs/data/font/, 404 for any other.
 */
class ConfigHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = StubServer.data(exchange.getRequestURI().getPath().substring(1));
        if (body == null) {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
        } else {
            StubServer.send(exchange, 200, "application/json", body);
        }
    }
}
