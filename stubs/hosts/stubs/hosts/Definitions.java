/*
 * Stand-in for the REST API's definitions (joeapi.vendor.example/api/: titles, supported countries,
 * a country's languages, shipping and zip rule, its service agency and whether its video support
 * runs, the e-mail pattern, the recipe languages, the recipes that the recipes module lists) and for the cloud's phone redirect
 * (rd-joe.vendor-cloud.example/redirects/phonenumber.php), which tells the caller's country and
 * that country's service number. Data: stubs/data/definitions/*.json; countries.json holds per
 * country Name, Code, Key, Details (CountryDetailsResponse), Agency (CountryAgency) and
 * DcsAvailable. The caller's country, which the real redirect finds from the caller's address, is
 * -Dstubs.country (CH by default). An unknown country answers 404 "record not found".
 */
package stubs.hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;

final class Definitions {

    private Definitions() {
    }

    static void register() {
        StubServer.route("GET", "/api/definitions/titles", (e, p) -> StubServer.sendFile(e, file("titles.json"), null));
        StubServer.route("GET", "/api/definitions/country-ids", Definitions::countries);
        StubServer.route("POST", "/api/definitions/country-details", Definitions::country);
        StubServer.route("GET", "/api/misc/email-verfication",
                (e, p) -> StubServer.sendFile(e, file("email-verification.json"), null));
        StubServer.route("GET", "/api/recipes/language-available",
                (e, p) -> StubServer.sendFile(e, file("recipe-languages.json"), null));
        StubServer.route("GET", "/api/recipes", (e, p) -> StubServer.sendFile(e, new File(StubServer.data(), "recipes/recipes.json"), null));
        StubServer.route("GET", "/redirects/phonenumber.php", Definitions::phone);
    }

    private static File file(String name) {
        return new File(StubServer.data(), "definitions/" + name);
    }

    static JsonArray all() throws IOException {
        return JsonParser.parseString(Files.readString(file("countries.json").toPath(), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    /** The country with this code (any case), or null. */
    static JsonObject find(String code) throws IOException {
        for (JsonElement country : all()) {
            if (Users.text(country.getAsJsonObject(), "Code").equalsIgnoreCase(code)) {
                return country.getAsJsonObject();
            }
        }
        return null;
    }

    private static void countries(HttpExchange exchange, Matcher path) throws IOException {
        JsonArray countries = new JsonArray();
        for (JsonElement country : all()) {
            JsonObject id = new JsonObject();
            for (String key : new String[] {"Name", "Code", "Key"}) {
                id.add(key, country.getAsJsonObject().get(key));
            }
            countries.add(id);
        }
        StubServer.sendJson(exchange, 200, countries);
    }

    /** country-details (POST {"country"}). */
    private static void country(HttpExchange exchange, Matcher path) throws IOException {
        boolean details = "POST".equals(exchange.getRequestMethod());
        String code = details ? Users.text(StubServer.readJson(exchange), "country")
                : StubServer.params(exchange).getOrDefault("country", "");
        JsonObject country = find(code);
        if (country == null) {
            StubServer.sendJson(exchange, 404, StubServer.message("record not found: " + code));
        } else {
            StubServer.sendJson(exchange, 200, country.get("Details"));
        }
    }

    private static void phone(HttpExchange exchange, Matcher path) throws IOException {
        String code = System.getProperty("stubs.country", "CH");
        JsonObject country = find(code);
        String number = country == null ? null : Users.text(country.getAsJsonObject("Agency"), "Tel");
        JsonObject answer = StubServer.json("redirect", StubServer.json("response",
                StubServer.json("country_code", code, "phonenumber", number)));
        StubServer.sendJson(exchange, 200, answer);
    }
}
