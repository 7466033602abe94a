/*
 * Plain stand-in for the video-call service's REST side (support.lanmezo.example), not a rebuild:
 *   GET /api/v3/references/{callId}  the reference of a support queue that an agency's link in
 *       stubs/data/definitions/countries.json names (its last path segment): a fresh
 *       engine token for each request and the default use case (the guest's bar: micro, speaker,
 *       camera, hang-up); 404 for any other call id.
 */
package stubs.hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.UUID;
import java.util.regex.Matcher;

final class VideoService {

    private VideoService() {
    }

    static void register() {
        StubServer.route("GET", "/api/v3/references/([^/]+)", VideoService::reference);
    }

    private static void reference(HttpExchange exchange, Matcher path) throws IOException {
        String callId = StubServer.decode(path.group(1));
        if (!queues(callId)) {
            StubServer.sendJson(exchange, 404, StubServer.message("no call " + callId));
            return;
        }
        JsonObject reference = new JsonObject();
        reference.addProperty("rtcc_jwt", callId + "." + UUID.randomUUID());
        JsonArray local = new JsonArray();
        for (String button : new String[] {"local-sound", "toggle-speaker", "local-video", "local-hangup"}) {
            local.add(button);
        }
        JsonObject buttons = new JsonObject();
        buttons.add("local", local);
        JsonObject usecase = new JsonObject();
        usecase.add("buttons", buttons);
        reference.add("usecase", usecase);
        StubServer.sendJson(exchange, 200, reference);
    }

    /** Whether an agency's support link ends with this call id. */
    private static boolean queues(String callId) throws IOException {
        for (JsonElement country : Definitions.all()) {
            JsonElement link = country.getAsJsonObject().getAsJsonObject("Agency").get("DigitalCustomerSupport");
            if (link != null && link.getAsString().endsWith("/" + callId)) {
                return true;
            }
        }
        return false;
    }
}
