/*
 * Stand-in for the REST API's shop (joeapi.vendor.example/api/: products, orders/user,
 * pay/init-order, pay/status) and for the payment provider's page, which answers unpaid: no
 * payment is ever taken. The catalogue is stubs/data/shop/products.json (id, article, name,
 * title, headline, description, image, stock, vat and a price per lower-case country code),
 * answered in the ShopProductListResponse shape for the countries that have a price. An order
 * (ShopOrderRequest) is checked against the catalogue and stored for the user as a ShopOrder with
 * paymentState PENDING; the answer (ResponseData) carries a token and RedirectUrl
 * https://<host>/payment/<token>, a page that marks the order ABORTED and redirects (302) to the
 * shop's return address, -Dstubs.paymentReturnUrl (the stub's own /payment/<token>/return page
 * by default) with ?token=<token>. pay/status answers the order's state in the TransactionResponse
 * shape: PENDING or ABORTED, never CAPTURED.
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
import java.time.Instant;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

final class Shop {

    /** Orders (ShopOrder) by payment token; each also keeps the user it belongs to. */
    private static final Map<String, JsonObject> ORDERS = new ConcurrentHashMap<>();

    private Shop() {
    }

    static void register() {
        StubServer.route("POST", "/api/products", Shop::products);
        StubServer.route("GET", "/api/orders/user", Shop::orders);
        StubServer.route("POST", "/api/pay/init-order", Shop::order);
        StubServer.route("POST", "/api/pay/status", Shop::status);
        StubServer.route("GET", "/payment/([^/]+)", Shop::page);
        StubServer.route("GET", "/payment/([^/]+)/return", Shop::page);
    }

    private static JsonArray catalogue() throws IOException {
        File file = new File(StubServer.data(), "shop/products.json");
        return JsonParser.parseString(Files.readString(file.toPath(), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    /** The product with this id that is sold in the country (its price is [value, currency]), or null. */
    private static JsonObject product(String id, String country) throws IOException {
        for (JsonElement product : catalogue()) {
            JsonObject p = product.getAsJsonObject();
            if (Users.text(p, "id").equals(id) && p.getAsJsonObject("prices").has(country.toLowerCase())) {
                return p;
            }
        }
        return null;
    }

    private static void products(HttpExchange exchange, Matcher path) throws IOException {
        String country = Users.text(StubServer.readJson(exchange), "country").toLowerCase();
        JsonArray answer = new JsonArray();
        for (JsonElement element : catalogue()) {
            JsonObject p = element.getAsJsonObject();
            JsonArray price = p.getAsJsonObject("prices").getAsJsonArray(country);
            if (price == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            String[][] values = {{"ArticleNumber", "article"}, {"Headline", "headline"}, {"Image", "image"},
                {"ProductId", "id"}, {"ProductName", "name"}, {"ShortDescription", "description"},
                {"Stock", "stock"}, {"Title", "title"}, {"Vat", "vat"}};
            for (String[] v : values) {
                item.add(v[0], StubServer.json("Value", Users.text(p, v[1])));
            }
            JsonObject gallery = new JsonObject();
            for (int i = 0; i < 9; i++) {
                gallery.add("Source" + i, StubServer.json("AssetType", i == 0 ? "Image" : "", "Url", i == 0 ? Users.text(p, "image") : ""));
            }
            item.add("Gallery", gallery);
            item.add("Price", StubServer.json("Value", price.get(0), "Currency", price.get(1),
                    "Label", price.get(1).getAsString() + " " + price.get(0).getAsString()));
            item.addProperty("quantity", 0);
            answer.add(item);
        }
        StubServer.sendJson(exchange, 200, answer);
    }

    private static void orders(HttpExchange exchange, Matcher path) throws IOException {
        String user = Accounts.user(exchange);
        if (user == null) {
            return;
        }
        JsonArray answer = new JsonArray();
        ORDERS.values().stream().filter(o -> Users.text(o, "customerID").equals(user))
                .sorted((a, b) -> a.get("order").getAsInt() - b.get("order").getAsInt())
                .forEach(answer::add);
        StubServer.sendJson(exchange, 200, answer);
    }

    private static synchronized void order(HttpExchange exchange, Matcher path) throws IOException {
        String user = Accounts.user(exchange);
        if (user == null) {
            return;
        }
        JsonObject details = StubServer.readJson(exchange).getAsJsonObject("order_details");
        String problem = details == null ? "order_details is required" : check(details);
        if (problem != null) {
            StubServer.sendJson(exchange, 400, StubServer.message(problem));
            return;
        }
        String token = UUID.randomUUID().toString();
        JsonObject order = new JsonObject();
        order.addProperty("orderID", UUID.randomUUID().toString());
        order.addProperty("customerID", user);
        order.addProperty("order", ORDERS.size() + 1);
        for (String key : new String[] {"languageID", "countryID", "paymentType", "email", "shipping_method",
            "shipping_cost", "vat", "total", "currency_code", "billing_address", "shipping_address"}) {
            order.add(key, details.get(key));
        }
        String extra = Users.text(details, "extraShippingAddress");
        order.addProperty("extraShippingAddress", extra.matches("\\d+") ? Integer.parseInt(extra) : 0);
        order.addProperty("paymentState", "PENDING");
        order.addProperty("orderDate", Instant.now().toString());
        JsonArray items = new JsonArray();
        for (JsonElement element : details.getAsJsonArray("products")) {
            JsonObject p = element.getAsJsonObject();
            JsonObject item = p.deepCopy();
            item.addProperty("order_item_id", UUID.randomUUID().toString());
            item.add("orderID", order.get("orderID"));
            item.addProperty("quantity", Integer.parseInt(Users.text(p, "quantity")));
            items.add(item);
        }
        order.add("products", items);
        order.add("amount", details.getAsJsonObject("SaferPay").getAsJsonObject("Payment").get("Amount"));
        ORDERS.put(token, order);

        StubServer.sendJson(exchange, 200, StubServer.json("ResponseHeader", header(), "Token", token,
                "Expiration", Instant.now().plusSeconds(3600).toString(),
                "RedirectUrl", "https://" + host(exchange) + "/payment/" + token));
    }

    /** What is wrong with the order, or null: each product sold in the country and in stock. */
    private static String check(JsonObject details) throws IOException {
        String country = Users.text(details, "countryID");
        JsonArray products = details.has("products") ? details.getAsJsonArray("products") : new JsonArray();
        if (products.isEmpty()) {
            return "products are required";
        }
        if (!details.has("billing_address") || details.get("billing_address").isJsonNull()) {
            return "billing_address is required";
        }
        JsonObject payment = details.has("SaferPay") ? details.getAsJsonObject("SaferPay").getAsJsonObject("Payment") : null;
        if (payment == null || !Users.text(payment.getAsJsonObject("Amount"), "Value").matches("\\d+")) {
            return "SaferPay.Payment.Amount.Value must be the amount in minor units";
        }
        for (JsonElement element : products) {
            String id = Users.text(element.getAsJsonObject(), "productID");
            String quantity = Users.text(element.getAsJsonObject(), "quantity");
            JsonObject product = product(id, country);
            if (product == null) {
                return "product " + id + " is not sold in " + country;
            }
            if (!quantity.matches("\\d+") || Integer.parseInt(quantity) < 1
                    || Integer.parseInt(quantity) > product.get("stock").getAsInt()) {
                return "product " + id + ": quantity " + quantity + " is not in stock";
            }
        }
        return null;
    }

    /** The payment page (no payment taken: the order is ABORTED) and the return page after it. */
    private static void page(HttpExchange exchange, Matcher path) throws IOException {
        String token = StubServer.decode(path.group(1));
        JsonObject order = ORDERS.get(token);
        if (order == null) {
            StubServer.sendJson(exchange, 404, StubServer.message("record not found"));
            return;
        }
        if (exchange.getRequestURI().getPath().endsWith("/return")) {
            StubServer.send(exchange, 200, "text/html; charset=utf-8", ("<html><body>Payment "
                    + Users.text(order, "paymentState") + "</body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        order.addProperty("paymentState", "ABORTED");
        order.addProperty("transactionID", UUID.randomUUID().toString());
        String back = System.getProperty("stubs.paymentReturnUrl", "https://" + host(exchange) + "/payment/" + token + "/return");
        exchange.getResponseHeaders().set("Location", back + (back.contains("?") ? "&" : "?") + "token=" + token);
        StubServer.send(exchange, 302, "text/plain", new byte[0]);
    }

    private static void status(HttpExchange exchange, Matcher path) throws IOException {
        String user = Accounts.user(exchange);
        if (user == null) {
            return;
        }
        JsonObject order = ORDERS.get(Users.text(StubServer.readJson(exchange), "Token"));
        if (order == null || !Users.text(order, "customerID").equals(user)) {
            StubServer.sendJson(exchange, 404, StubServer.message("record not found"));
            return;
        }
        JsonObject transaction = StubServer.json("Type", "PAYMENT", "Status", order.get("paymentState"),
                "Id", Users.text(order, "transactionID"), "Date", order.get("orderDate"), "Amount", order.get("amount"),
                "AcquirerName", "payment stand-in", "AcquirerReference", "", "SixTransactionReference", "",
                "ApprovalCode", "", "OrderId", order.get("orderID"));
        JsonObject answer = StubServer.json("ResponseHeader", header(), "Transaction", transaction, "Liability",
                StubServer.json("LiabilityShift", false, "LiableEntity", "MERCHANT", "ThreeDs",
                        StubServer.json("Authenticated", false, "LiabilityShift", false, "Xid", "")));
        StubServer.sendJson(exchange, 200, answer);
    }

    private static JsonObject header() {
        return StubServer.json("SpecVersion", "1.0", "RequestId", UUID.randomUUID().toString());
    }

    private static String host(HttpExchange exchange) {
        return exchange.getRequestHeaders().getFirst("Host").replaceAll(":443$", "");
    }
}
