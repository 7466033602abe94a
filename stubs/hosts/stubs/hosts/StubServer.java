/*
 * Stand-in for the app's documents, assets and REST hosts (api.coffee-vendor.example,
 * joeapi.vendor.example, the assets hosts and the others listed in stubs/data/hosts): one small
 * HTTPS server on 127.0.0.1 that serves the files under stubs/data and answers the REST calls the
 * app makes. The code's URLs stay as they are; the JVM reaches this server through
 *   -Djdk.net.hosts.file=stubs/data/hosts   (must be on the JVM command line: read once at start)
 * and trusts it through javax.net.ssl.trustStore, which start() sets to a store made from a
 * self-signed certificate whose names are the host names in stubs/data/hosts.
 * Each host adds its routes with route(...) from register().
 */
package stubs.hosts;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** A route's work: answer the exchange; the matcher holds the path's groups. */
    public interface Route {
        void handle(HttpExchange exchange, Matcher path) throws IOException;
    }

    private static final String STARTED = "stubs.hosts.port";
    private static final String PASSWORD = "changeit";
    static final Gson GSON = new Gson();
    private static final List<Object[]> ROUTES = new ArrayList<>();

    private StubServer() {
    }

    /** stubs/data, or the folder given by -Dstubs.data. */
    public static File data() {
        return new File(System.getProperty("stubs.data", "stubs/data")).getAbsoluteFile();
    }

    /**
     * Sets javax.net.ssl.trustStore to a store that trusts the stub certificate, making the key
     * and trust stores from stubs/data/hosts first when they are missing or older than it. Must
     * run before the JVM's first TLS connection, since the default trust store is read once.
     */
    public static File prepareTls() throws Exception {
        File hosts = new File(data(), "hosts");
        File dir = new File(System.getProperty("stubs.tls", "target/stub-tls")).getAbsoluteFile();
        File keys = new File(dir, "server.p12");
        File trust = new File(dir, "trust.p12");
        if (!trust.exists() || trust.lastModified() < hosts.lastModified()) {
            dir.mkdirs();
            keys.delete();
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            for (String line : Files.readAllLines(hosts.toPath())) {
                String[] names = line.replaceAll("#.*", "").trim().split("\\s+");
                for (int i = 1; i < names.length; i++) {
                    san.append(",dns:").append(names[i]);
                }
            }
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "36500", "-dname", "CN=stub hosts", "-ext", san.toString(),
                    "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", PASSWORD)
                    .inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("stub", load(keys).getCertificate("stub"));
            try (OutputStream out = new FileOutputStream(trust)) {
                trusted.store(out, PASSWORD.toCharArray());
            }
        }
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return keys;
    }

    /**
     * Starts the server once per JVM (also across Robolectric's class loaders) on 127.0.0.1 and
     * the port -Dstubs.port gives (443 by default), and returns that port.
     */
    public static synchronized int start() throws Exception {
        String running = System.getProperty(STARTED);
        if (running != null) {
            return Integer.parseInt(running);
        }
        File keys = prepareTls();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(load(keys), PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        // Loads the JDK's TLS tables now: once Robolectric puts Conscrypt first among the security
        // providers, they would be built from Conscrypt's EC parameters, which fail.
        tls.createSSLEngine();

        int port = Integer.parseInt(System.getProperty("stubs.port", "443"));
        HttpsServer server = HttpsServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-hosts");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", StubServer::dispatch);
        register();
        // The server's dispatcher thread takes its daemon flag from the thread that starts it,
        // so a daemon starter lets the JVM end when the program does.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        port = server.getAddress().getPort();
        System.setProperty(STARTED, String.valueOf(port));
        return port;
    }

    /** Every host's routes; the first whose method and path match answers. */
    private static void register() {
        Documents.register();
        route("POST", "/api/supported-version/check", SupportedVersion::check);
        Accounts.register();
        Users.register();
        Shop.register();
        Definitions.register();
        CustomerSupport.register();
        VideoService.register();
    }

    /** Adds a route: method (a regular expression such as GET|POST), and one for the whole path. */
    public static void route(String method, String pathRegex, Route route) {
        ROUTES.add(new Object[] {method, Pattern.compile(pathRegex), route});
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        try {
            for (Object[] r : ROUTES) {
                Matcher m = ((Pattern) r[1]).matcher(path);
                if (method.matches((String) r[0]) && m.matches()) {
                    ((Route) r[2]).handle(exchange, m);
                    return;
                }
            }
            // Whatever no route takes is a plain file of the assets hosts, under stubs/data/assets.
            File file = new File(data(), "assets" + decode(path));
            if ("GET".equals(method) && !path.contains("..") && file.isFile()) {
                sendFile(exchange, file, null);
            } else {
                sendJson(exchange, 404, message("not found: " + path));
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 500, message(String.valueOf(e)));
        } finally {
            log(exchange, method, path);
            exchange.close();
        }
    }

    private static void log(HttpExchange exchange, String method, String path) {
        System.err.println("[stub] " + method + " " + exchange.getRequestHeaders().getFirst("Host")
                + path + " -> " + exchange.getResponseCode());
    }

    public static String decode(String raw) {
        return URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    public static JsonObject message(String text) {
        return json("message", text);
    }

    /** A JSON object of name, value pairs, each value as Gson writes it. */
    public static JsonObject json(Object... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            json.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return json;
    }

    /** The query's parameters and, for a form post, the body's (the first value of each name). */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String form = type != null && type.startsWith("application/x-www-form-urlencoded")
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : "";
        for (String part : (exchange.getRequestURI().getRawQuery() + "&" + form).split("&")) {
            String[] pair = part.split("=", 2);
            if (pair.length == 2) {
                params.putIfAbsent(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The request body as a JSON object; an empty body gives an empty object. */
    public static JsonObject readJson(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    public static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8",
                GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a file, typed by its extension; version, when given, goes into X-File-Version. */
    public static void sendFile(HttpExchange exchange, File file, String version) throws IOException {
        String name = file.getName().toLowerCase();
        String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".xml") ? "application/xml; charset=utf-8"
                : name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".txt") ? "text/plain; charset=utf-8"
                : "application/octet-stream";
        if (version != null) {
            exchange.getResponseHeaders().set("X-File-Version", version);
        }
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static KeyStore load(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, PASSWORD.toCharArray());
            return store;
        }
    }
}
