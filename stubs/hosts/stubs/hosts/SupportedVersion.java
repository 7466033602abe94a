/*
 * Stand-in for the REST API's supported-version check (POST /api/supported-version/check on
 * joeapi.vendor.example): it compares the app version in the request body with the lowest version
 * still supported, -Dstubs.minSupportedVersion (read at each call; unset, every version is
 * supported), and answers {"supported": true|false}.
 */
package stubs.hosts;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.regex.Matcher;

final class SupportedVersion {

    private SupportedVersion() {
    }

    static void check(HttpExchange exchange, Matcher path) throws IOException {
        JsonObject request = StubServer.readJson(exchange);
        if (!request.has("version") || request.get("version").isJsonNull()) {
            StubServer.sendJson(exchange, 400, StubServer.message("version missing"));
            return;
        }
        String minimum = System.getProperty("stubs.minSupportedVersion", "0");
        JsonObject answer = new JsonObject();
        answer.addProperty("supported", compare(request.get("version").getAsString(), minimum) >= 0);
        StubServer.sendJson(exchange, 200, answer);
    }

    /** Compares dotted versions number by number: "4.10" is above "4.9", "4.3" equals "4.3.0". */
    static int compare(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }
}
