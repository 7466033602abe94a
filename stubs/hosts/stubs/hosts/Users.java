/*
 * Stand-in for the REST API's user data (joeapi.vendor.example/api/): the user's account record
 * (users/...), app settings, addresses, coffee machines and customized products, kept in memory
 * per user, the user being the bearer token's subject (Accounts.user). JSON shapes are those of
 * the app's models: UserDataResponse, AppSetting, UserAddressList, UserCoffeeMachine,
 * CreateProductRequest/CustomizedProductResponse, UpdateArgumentsRequest, ProductPosition.
 * Errors are {"message": ...}; an unknown record answers 404 "record not found", an update older
 * than the stored setting 409 "... in the db is the most up to date" (the texts the app looks for).
 */
package stubs.hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

/**
 * Keeps each user's account record as a JSON object in a static map and serves it through routes
 * that all pass through route(). route() resolves the user from the bearer token and, only when
 * there is one, runs the handler while holding the map's lock, handing it that user's record or
 * null. Handlers read the JSON body and look up an item in one of the record's arrays by uid or
 * name with find(). put() then replaces the match in place or appends a new item, and the stored
 * item is echoed back. With no record, list() yields an empty array, so a lookup fails and the
 * handler answers 404, except for users/create. profile() copies the sign-in profile's fields into
 * the stored record itself on create and update.
 */
final class Users {

    /** Account records (UserDataResponse) by user id. */
    private static final Map<String, JsonObject> RECORDS = new ConcurrentHashMap<>();
    private static final String[] ADDRESS_REQUIRED = {"firstName", "lastName", "address", "postCode", "city", "country", "phoneNumber"};

    private Users() {
    }

    /** A route's work for the calling user's record (null while the user has none). */
    private interface UserRoute {
        void handle(HttpExchange exchange, Matcher path, String user, JsonObject record) throws IOException;
    }

    static void register() {
        route("GET", "users/create", Users::create);
        route("GET", "users/(get-user|update)", Users::get);
        route("DELETE", "users", Users::delete);
        route("POST|PUT", "app-settings/(create|update)", Users::setting);
        route("GET", "addresses/user", (e, p, u, r) -> StubServer.sendJson(e, 200, list(r, "addresses")));
        route("POST|PUT", "addresses/(create|update/([^/]+))", Users::address);
        route("POST", "coffee-machines/save", Users::machine);
        route("POST|PUT", "customized-products/(create|update-parameters)", Users::product);
        route("PUT", "customized-products/update-positions", Users::positions);
        route("DELETE", "(addresses|coffee-machines|customized-products)/([^/]+)", Users::remove);
    }

    /** Registers a route under /api/ that answers 401 without a user and runs one at a time. */
    private static void route(String method, String path, UserRoute route) {
        StubServer.route(method, "/api/" + path, (exchange, m) -> {
            String user = Accounts.user(exchange);
            if (user != null) {
                synchronized (RECORDS) {
                    route.handle(exchange, m, user, RECORDS.get(user));
                }
            }
        });
    }

    private static void create(HttpExchange exchange, Matcher path, String user, JsonObject record) throws IOException {
        if (record != null) {
            StubServer.sendJson(exchange, 409, StubServer.message("user already exists"));
            return;
        }
        record = new JsonObject();
        record.addProperty("user_id", user);
        for (String list : new String[] {"customized_products", "addresses", "coffee_machines", "app_settings"}) {
            record.add(list, new JsonArray());
        }
        RECORDS.put(user, record);
        StubServer.sendJson(exchange, 200, profile(record));
    }

    /** get-user, or update: the record with the profile read again from the sign-in service. */
    private static void get(HttpExchange exchange, Matcher path, String user, JsonObject record) throws IOException {
        if (record == null) {
            StubServer.sendJson(exchange, 404, StubServer.message("record not found"));
            return;
        }
        StubServer.sendJson(exchange, 200, "update".equals(path.group(1)) ? profile(record) : record);
    }

    private static JsonObject profile(JsonObject record) {
        JsonObject profile = Accounts.profile(record.get("user_id").getAsString());
        if (profile != null) {
            record.addProperty("preferred_username", profile.get("username").getAsString());
            record.addProperty("given_name", profile.get("firstName").getAsString());
            record.addProperty("last_name", profile.get("lastName").getAsString());
            record.addProperty("email", profile.get("email").getAsString());
            record.addProperty("email_verified", "true");
        }
        return record;
    }

    private static void delete(HttpExchange exchange, Matcher path, String user, JsonObject record) throws IOException {
        if (RECORDS.remove(user) == null) {
            StubServer.sendJson(exchange, 404, StubServer.message("record not found"));
        } else {
            StubServer.sendJson(exchange, 200, StubServer.message("user deleted"));
        }
    }

    /** create adds a setting (or takes the one of that name); update needs its uid and a newer time. */
    private static void setting(HttpExchange exchange, Matcher path, String user, JsonObject record) throws IOException {
        JsonObject setting = StubServer.readJson(exchange);
        JsonArray settings = list(record, "app_settings");
        if (text(setting, "setting_name").isEmpty()) {
            StubServer.sendJson(exchange, 400, StubServer.message("setting_name is required"));
            return;
        }
        boolean create = "create".equals(path.group(1));
        int at = create ? find(settings, "setting_name", text(setting, "setting_name")) : find(settings, "uid", text(setting, "uid"));
        if (!create && at < 0 || record == null) {
            StubServer.sendJson(exchange, 404, StubServer.message("record not found"));
            return;
        }
        JsonObject stored = at < 0 ? null : settings.get(at).getAsJsonObject();
        if (stored != null && time(stored) > time(setting)) {
            StubServer.sendJson(exchange, 409, StubServer.message("setting in the db is the most up to date"));
            return;
        }
        setting.addProperty("uid", stored != null ? text(stored, "uid") : UUID.randomUUID().toString());
        setting.addProperty("user_id", user);
        put(settings, at, setting);
        StubServer.sendJson(exchange, 200, setting);
    }

    private static void address(HttpExchange exchange, Matcher path, String user, JsonObject record) throws IOException {
        JsonObject address = StubServer.readJson(exchange);
        JsonArray addresses = list(record, "addresses");
        String id = path.group(2) == null ? UUID.randomUUID().toString() : StubServer.decode(path.group(2));
        int at = path.group(2) == null ? -1 : find(addresses, "addressId", id);
        if (record == null || path.group(2) != null && at < 0) {
            StubServer.sendJson(exchange, 404, StubServer.message("record not found"));
            return;
        }
        for (String field : ADDRESS_REQUIRED) {
            if (text(address, field).isBlank()) {
                StubServer.sendJson(exchange, 400, StubServer.message(field + " is required"));
                return;
            }
        }
        address.addProperty("addressId", id);
        address.addProperty("userId", user);
        put(addresses, at, address);
        StubServer.sendJson(exchange, 200, address);
    }

    private static void machine(HttpExchange exchange, Matcher path, String user, JsonObject record) throws IOException {
        JsonObject machine = StubServer.readJson(exchange);
        if (record == null || text(machine, "unique_name").isEmpty()) {
            StubServer.sendJson(exchange, record == null ? 404 : 400,
                    StubServer.message(record == null ? "record not found" : "unique_name is required"));
            return;
        }
        JsonArray machines = list(record, "coffee_machines");
        int at = find(machines, "uid", text(machine, "uid"));
        at = at >= 0 ? at : find(machines, "unique_name", text(machine, "unique_name"));
        if (text(machine, "uid").isEmpty()) {
            machine.addProperty("uid", at >= 0 ? text(machines.get(at).getAsJsonObject(), "uid") : UUID.randomUUID().toString());
        }
        machine.addProperty("user_id", user);
        put(machines, at, machine);
        StubServer.sendJson(exchange, 200, machine);
    }

    /** create stores the request with a new uid and its position as a ProductPosition. */
    private static void product(HttpExchange exchange, Matcher path, String user, JsonObject record) throws IOException {
        JsonObject request = StubServer.readJson(exchange);
        JsonArray products = list(record, "customized_products");
        boolean create = "create".equals(path.group(1));
        int at = create ? -1 : find(products, "uid", text(request, "uid"));
        if (record == null || !create && at < 0) {
            StubServer.sendJson(exchange, 404, StubServer.message("record not found"));
            return;
        }
        JsonObject product;
        if (create) {
            product = request.deepCopy();
            product.addProperty("uid", UUID.randomUUID().toString());
            product.addProperty("user_id", user);
            JsonObject position = new JsonObject();
            position.add("uid", product.get("uid"));
            position.add("time_stamp", product.remove("position_time_stamp"));
            position.add("position", product.remove("position"));
            product.add("position", position);
        } else {
            product = products.get(at).getAsJsonObject();
            product.add("parameter_time_stamp", request.get("time_stamp"));
            for (String key : new String[] {"custom_name", "arguments", "current_preselect"}) {
                product.add(key, request.get(key));
            }
        }
        put(products, at, product);
        StubServer.sendJson(exchange, 200, product);
    }

    private static void positions(HttpExchange exchange, Matcher path, String user, JsonObject record) throws IOException {
        JsonArray positions = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonArray();
        JsonArray products = list(record, "customized_products");
        for (JsonElement position : positions) {
            if (find(products, "uid", text(position.getAsJsonObject(), "uid")) < 0) {
                StubServer.sendJson(exchange, 404, StubServer.message("record not found"));
                return;
            }
        }
        for (JsonElement position : positions) {
            int at = find(products, "uid", text(position.getAsJsonObject(), "uid"));
            products.get(at).getAsJsonObject().add("position", position);
        }
        StubServer.sendJson(exchange, 200, positions);
    }

    /** DELETE addresses/{addressId}, coffee-machines/{uid}, customized-products/{uid}. */
    private static void remove(HttpExchange exchange, Matcher path, String user, JsonObject record) throws IOException {
        String kind = path.group(1);
        JsonArray list = list(record, kind.equals("addresses") ? "addresses" : kind.replace('-', '_'));
        int at = find(list, kind.equals("addresses") ? "addressId" : "uid", StubServer.decode(path.group(2)));
        if (at < 0) {
            StubServer.sendJson(exchange, 404, StubServer.message("record not found"));
            return;
        }
        list.remove(at);
        StubServer.sendJson(exchange, 200, StubServer.message("deleted"));
    }

    private static JsonArray list(JsonObject record, String name) {
        return record == null ? new JsonArray() : record.getAsJsonArray(name);
    }

    private static int find(JsonArray list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (!value.isEmpty() && value.equals(text(list.get(i).getAsJsonObject(), key))) {
                return i;
            }
        }
        return -1;
    }

    private static void put(JsonArray list, int at, JsonObject item) {
        if (at < 0) {
            list.add(item);
        } else {
            list.set(at, item);
        }
    }

    private static long time(JsonObject setting) {
        String time = text(setting, "time_stamp");
        return time.isEmpty() ? 0 : Long.parseLong(time);
    }

    static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
