/*
 * Stand-in for the sign-in service (Keycloak, which the app reaches through AppAuth at
 * BuildConfig.KEY_CLOAK_URL, and the account pages it opens in a browser): not rebuilt, just
 * enough for the app's login, token and logout path to run on this machine. Every realm name is
 * accepted and all share one user store, kept in memory for the JVM's life.
 *
 * The browser part is driven by the start harness: it takes the authorization URL the app opens,
 * adds the fields a user would type in the form as parameters (query or form body), calls it, and
 * hands the Location of the 302 answer back to the app as the redirect.
 *   GET|POST /realms/{realm}/protocol/openid-connect/auth?<the app's request>&username=U&password=P
 *       302 to redirect_uri?code=C&state=S; wrong credentials: 302 to
 *       redirect_uri?error=access_denied&error_description=Invalid+user+credentials&state=S
 *   GET|POST .../openid-connect/registrations?<the app's request>&username=U&password=P
 *       [&email=E&firstName=F&lastName=L]  stores the user, then answers as auth does; a user name
 *       already taken gives error=invalid_request
 *   POST .../openid-connect/token  grant_type authorization_code (code, redirect_uri, client_id,
 *       code_verifier), refresh_token (refresh_token) or password (username, password, client_id):
 *       200 {access_token, token_type, expires_in, refresh_token, id_token, scope}; else
 *       400/401 {error, error_description}, the OAuth error shape
 *   GET|POST .../openid-connect/logout  id_token_hint or refresh_token: ends the user's sessions
 *   POST /realms/{realm}/account  username, password, and the firstName, lastName, email to change
 *   POST /realms/{realm}/account/password  username, password, password-new
 * A GET of auth, registrations or an account page without the user's fields answers the page's
 * form (plain HTML: a form posting to the same address, one input a field), as a browser shows it.
 * Tokens are JWTs signed HS256 with a key made at start; sub is the user's id. The REST
 * stand-ins key a user's data by user(): the sub of any bearer JWT (its signature is not
 * checked), or the bearer token itself when it is no JWT. Access tokens live -Dstubs.tokenSeconds
 * (300 by default); an expired one is answered 401, so the app refreshes it.
 */
package stubs.hosts;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Accounts {

    private static final String OIDC = "/realms/([^/]+)/protocol/openid-connect/";
    /** Users by user name: username, password, sub, email, firstName, lastName. */
    private static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();
    /** Authorization codes (single use) and refresh tokens, each with its sub, client and nonce. */
    private static final Map<String, JsonObject> CODES = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> REFRESH = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] KEY = UUID.randomUUID().toString().getBytes(StandardCharsets.US_ASCII);
    private static final Base64.Encoder B64 = Base64.getUrlEncoder().withoutPadding();

    private Accounts() {
    }

    static void register() {
        StubServer.route("GET|POST", OIDC + "(auth|registrations)", Accounts::authorize);
        StubServer.route("POST", OIDC + "token", Accounts::token);
        StubServer.route("GET|POST", OIDC + "logout", Accounts::logout);
        StubServer.route("GET|POST", "/realms/([^/]+)/account(/password)?/?", Accounts::account);
    }

    /** The id a REST call is made for, or null (after answering 401) when it has none. */
    static String user(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        JsonObject claims = claims(token);
        String user = claims == null ? token : claims.has("sub") ? claims.get("sub").getAsString() : "";
        boolean expired = claims != null && claims.has("exp") && claims.get("exp").getAsLong() < now();
        if (user.isEmpty() || expired) {
            StubServer.sendJson(exchange, 401, StubServer.message(expired ? "token expired" : "unauthorized"));
            return null;
        }
        return user;
    }

    /** The sign-in profile of the user with this id, or null. */
    static JsonObject profile(String sub) {
        for (JsonObject user : USERS.values()) {
            if (user.get("sub").getAsString().equals(sub)) {
                return user;
            }
        }
        return null;
    }

    private static void authorize(HttpExchange exchange, Matcher path) throws IOException {
        Map<String, String> p = StubServer.params(exchange);
        String redirect = p.get("redirect_uri");
        if (redirect == null || p.get("client_id") == null || !"code".equals(p.get("response_type"))) {
            error(exchange, 400, "invalid_request", "client_id, redirect_uri and response_type=code are required");
            return;
        }
        boolean registration = "registrations".equals(path.group(2));
        if (form(exchange, p, registration ? "Register" : "Sign In", "username", "password",
                registration ? "email" : null, registration ? "firstName" : null, registration ? "lastName" : null)) {
            return;
        }
        String username = p.getOrDefault("username", "").trim().toLowerCase();
        String password = p.getOrDefault("password", "");
        if (username.isEmpty() || password.isEmpty()) {
            redirect(exchange, redirect, "error", "invalid_request", "error_description",
                    "user name and password are required", "state", p.get("state"));
            return;
        }
        if ("registrations".equals(path.group(2))) {
            JsonObject user = StubServer.json("username", username, "password", password, "sub", UUID.randomUUID().toString(),
                    "email", p.getOrDefault("email", username), "firstName", p.getOrDefault("firstName", ""),
                    "lastName", p.getOrDefault("lastName", ""));
            if (USERS.putIfAbsent(username, user) != null) {
                redirect(exchange, redirect, "error", "invalid_request", "error_description",
                        "Username already exists", "state", p.get("state"));
                return;
            }
        }
        JsonObject user = check(username, password);
        if (user == null) {
            redirect(exchange, redirect, "error", "access_denied", "error_description",
                    "Invalid user credentials", "state", p.get("state"));
            return;
        }
        JsonObject grant = grant(user, p.get("client_id"), p.get("nonce"));
        grant.addProperty("redirect_uri", redirect);
        grant.addProperty("expires", now() + 60);
        for (String key : new String[] {"code_challenge", "code_challenge_method", "scope"}) {
            grant.addProperty(key, p.get(key));
        }
        String code = random();
        CODES.put(code, grant);
        redirect(exchange, redirect, "code", code, "state", p.get("state"));
    }

    private static void token(HttpExchange exchange, Matcher path) throws IOException {
        Map<String, String> p = StubServer.params(exchange);
        String type = p.getOrDefault("grant_type", "");
        JsonObject grant;
        if ("authorization_code".equals(type)) {
            grant = CODES.remove(p.getOrDefault("code", ""));
            if (grant == null || grant.get("expires").getAsLong() < now()
                    || !grant.get("redirect_uri").getAsString().equals(p.get("redirect_uri"))
                    || !grant.get("client_id").getAsString().equals(p.get("client_id"))
                    || !verifier(grant, p.get("code_verifier"))) {
                error(exchange, 400, "invalid_grant", "Code not valid");
                return;
            }
        } else if ("refresh_token".equals(type)) {
            grant = REFRESH.remove(p.getOrDefault("refresh_token", ""));
            if (grant == null || profile(grant.get("sub").getAsString()) == null) {
                error(exchange, 400, "invalid_grant", "Invalid refresh token");
                return;
            }
            grant.remove("nonce");
        } else if ("password".equals(type)) {
            JsonObject user = check(p.getOrDefault("username", "").trim().toLowerCase(), p.getOrDefault("password", ""));
            if (user == null) {
                error(exchange, 401, "invalid_grant", "Invalid user credentials");
                return;
            }
            grant = grant(user, p.getOrDefault("client_id", ""), null);
        } else {
            error(exchange, 400, "unsupported_grant_type", "Unsupported grant_type " + type);
            return;
        }
        StubServer.sendJson(exchange, 200, tokens(exchange, path.group(1), grant));
    }

    private static JsonObject tokens(HttpExchange exchange, String realm, JsonObject grant) {
        JsonObject user = profile(grant.get("sub").getAsString());
        String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        long now = now();
        long life = Long.getLong("stubs.tokenSeconds", 300);
        String client = grant.get("client_id").getAsString();
        JsonObject claims = StubServer.json("iss", "https://" + host + "/realms/" + realm, "sub", grant.get("sub"),
                "aud", client, "azp", client, "iat", now, "exp", now + life, "preferred_username", user.get("username"),
                "email", user.get("email"), "given_name", user.get("firstName"), "family_name", user.get("lastName"));
        JsonObject id = claims.deepCopy();
        if (grant.has("nonce") && !grant.get("nonce").isJsonNull()) {
            id.add("nonce", grant.get("nonce"));
        }
        String refresh = random();
        REFRESH.put(refresh, grant(user, client, null));
        return StubServer.json("access_token", jwt(claims), "token_type", "Bearer", "expires_in", life,
                "refresh_token", refresh, "id_token", jwt(id), "scope", "openid");
    }

    private static void logout(HttpExchange exchange, Matcher path) throws IOException {
        Map<String, String> p = StubServer.params(exchange);
        JsonObject hint = claims(p.getOrDefault("id_token_hint", ""));
        JsonObject session = REFRESH.remove(p.getOrDefault("refresh_token", ""));
        String sub = hint != null && hint.has("sub") ? hint.get("sub").getAsString()
                : session != null ? session.get("sub").getAsString() : null;
        REFRESH.values().removeIf(grant -> grant.get("sub").getAsString().equals(sub));
        StubServer.send(exchange, 200, "text/html; charset=utf-8",
                "<html><body>You are logged out.</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    /** The account pages: the profile's fields, or (account/password) the password. */
    private static void account(HttpExchange exchange, Matcher path) throws IOException {
        Map<String, String> p = StubServer.params(exchange);
        boolean password = path.group(2) != null;
        if (password ? form(exchange, p, "Save", "username", "password", "password-new")
                : form(exchange, p, "Save", "username", "password", "firstName", "lastName", "email")) {
            return;
        }
        JsonObject user = check(p.getOrDefault("username", "").trim().toLowerCase(), p.getOrDefault("password", ""));
        if (user == null || password && p.getOrDefault("password-new", "").isEmpty()) {
            error(exchange, user == null ? 401 : 400, user == null ? "invalid_grant" : "invalid_request",
                    user == null ? "Invalid user credentials" : "password-new is required");
            return;
        }
        for (String key : password ? new String[] {"password-new"} : new String[] {"firstName", "lastName", "email"}) {
            if (p.containsKey(key)) {
                user.addProperty(password ? "password" : key, p.get(key));
            }
        }
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        StubServer.sendJson(exchange, 200, shown);
    }

    /** Answers a GET that carries no user name with the page's form (null fields left out); true when it did. */
    private static boolean form(HttpExchange exchange, Map<String, String> p, String button, String... fields) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod()) || p.containsKey("username")) {
            return false;
        }
        StringBuilder html = new StringBuilder("<html><body><form method=\"post\" action=\"\">");
        for (String field : fields) {
            if (field != null) {
                html.append("<input name=\"").append(field).append("\" type=\"")
                        .append(field.startsWith("password") ? "password" : "text").append("\">");
            }
        }
        html.append("<button type=\"submit\">").append(button).append("</button></form></body></html>");
        StubServer.send(exchange, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private static JsonObject check(String username, String password) {
        JsonObject user = USERS.get(username);
        return user != null && user.get("password").getAsString().equals(password) ? user : null;
    }

    private static JsonObject grant(JsonObject user, String client, String nonce) {
        return StubServer.json("sub", user.get("sub"), "client_id", client, "nonce", nonce);
    }

    /** PKCE (RFC 7636): the verifier must match the challenge the authorization request gave. */
    private static boolean verifier(JsonObject grant, String verifier) {
        if (grant.get("code_challenge").isJsonNull()) {
            return true;
        }
        if (verifier == null) {
            return false;
        }
        String challenge = verifier;
        if (!"plain".equals(grant.get("code_challenge_method").isJsonNull() ? "plain"
                : grant.get("code_challenge_method").getAsString())) {
            try {
                challenge = B64.encodeToString(MessageDigest.getInstance("SHA-256")
                        .digest(verifier.getBytes(StandardCharsets.US_ASCII)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return challenge.equals(grant.get("code_challenge").getAsString());
    }

    private static String jwt(JsonObject claims) {
        String body = B64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + B64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return body + "." + B64.encodeToString(mac.doFinal(body.getBytes(StandardCharsets.US_ASCII)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JWT's claims, not verified; null when the text is no JWT. */
    private static JsonObject claims(String token) {
        String[] parts = token.split("\\.");
        try {
            return parts.length == 3 ? JsonParser.parseString(new String(
                    Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void redirect(HttpExchange exchange, String uri, String... params) throws IOException {
        StringBuilder location = new StringBuilder(uri);
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                location.append(location.indexOf("?") < 0 ? '?' : '&').append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
            }
        }
        exchange.getResponseHeaders().set("Location", location.toString());
        StubServer.send(exchange, 302, "text/plain", new byte[0]);
    }

    private static void error(HttpExchange exchange, int status, String error, String description) throws IOException {
        StubServer.sendJson(exchange, status, StubServer.json("error", error, "error_description", description));
    }

    private static String random() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return B64.encodeToString(bytes);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
