/*
 * Stand-in for the REST API's customer-support calls (on joeapi.vendor.example):
 *   GET  /api/definitions/country-agency?country=CC  the agency of a country, from
 *        stubs/data/definitions/countries.json (404 for a country it does not list);
 *   GET  /api/customer-support/availability?country=CC  {"available": ...}: true when the country's
 *        agency has a support link and -Dstubs.dcsAvailable (read at each call) is not "false";
 *   POST /api/customer-support/create-entry  keeps the posted readout in memory under a new id and
 *        answers {"id": ...}.
 */
package stubs.hosts;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;

final class CustomerSupport {

    /** The support entries created so far, by id. */
    static final Map<String, JsonObject> ENTRIES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private CustomerSupport() {
    }

    static void register() {
        StubServer.route("GET", "/api/definitions/country-agency", CustomerSupport::countryAgency);
        StubServer.route("GET", "/api/customer-support/availability", CustomerSupport::availability);
        StubServer.route("POST", "/api/customer-support/create-entry", CustomerSupport::createEntry);
    }

    private static void countryAgency(HttpExchange exchange, Matcher path) throws IOException {
        JsonObject agency = agency(exchange);
        if (agency == null) {
            StubServer.sendJson(exchange, 404, StubServer.message("no agency for this country"));
        } else {
            StubServer.sendJson(exchange, 200, agency);
        }
    }

    private static void availability(HttpExchange exchange, Matcher path) throws IOException {
        JsonObject agency = agency(exchange);
        JsonObject answer = new JsonObject();
        answer.addProperty("available", agency != null && agency.has("DigitalCustomerSupport")
                && !"false".equals(System.getProperty("stubs.dcsAvailable")));
        StubServer.sendJson(exchange, 200, answer);
    }

    private static void createEntry(HttpExchange exchange, Matcher path) throws IOException {
        JsonObject request = StubServer.readJson(exchange);
        String id = "dcs-" + NEXT_ID.getAndIncrement();
        ENTRIES.put(id, request);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        StubServer.sendJson(exchange, 200, answer);
    }

    /** The agency of the request's country parameter, or null. */
    private static JsonObject agency(HttpExchange exchange) throws IOException {
        String country = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("country=")) {
                country = StubServer.decode(pair.substring("country=".length())).toUpperCase(Locale.ROOT);
            }
        }
        JsonObject found = Definitions.find(String.valueOf(country));
        return found != null && found.has("Agency") ? found.getAsJsonObject("Agency") : null;
    }
}
