package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device registration endpoint (RegistrationTask): records each registration from
 * its query and answers {errorCode, errorMsg}; a request without one of the fields the app always
 * sends is refused with errorCode 1.
 */
public class RegistrationHandler implements HttpHandler {

    public static final String PATH = "/v1/users/update-user-info";
    public static final String[] FIELDS = {"obid", "duid", "appKey", "channel", "nation", "gcmId",
            "androidVersion", "language", "manufacturer", "appVersion", "packageName", "isDebug", "sign", "isUpdate"};

    /** The registrations received, in order. */
    public static final List<Map<String, String>> REGISTRATIONS = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        String missing = null;
        for (String field : FIELDS) {
            if (!query.containsKey(field)) {
                missing = field;
                break;
            }
        }
        if (missing == null) {
            REGISTRATIONS.add(query);
        }
        String body = missing == null ? "{\"errorCode\":0,\"errorMsg\":\"\"}"
                : "{\"errorCode\":1,\"errorMsg\":\"missing " + missing + "\"}";
        StubServer.send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }
}
