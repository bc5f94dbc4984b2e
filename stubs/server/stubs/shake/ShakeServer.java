/*
 * A stand-in for the feedback SDK's server (the service behind com.syvinor.shake), for the tests and for running
 * the app on this machine. It is not that service: it keeps its data in memory and serves only what the SDK calls,
 * answering from what it was sent.
 *
 * Routes (the SDK's base URL is the app's syvinor_server_url setting, http://127.0.0.1:8090/):
 *   POST /auth/token            form grant_type=client_credentials, client_id, client_secret
 *                               -> {access_token, token_type, expires_in}; 401 for another client id or secret
 *   every /api route needs "Authorization: Bearer <token from /auth/token>", else 401
 *   POST /api/app/register      {os, bundleId, platform} -> the registration as stored
 *   GET  /api/app/branding      -> {color} of this client; 404 before the app is registered
 *   POST /api/users             {endUserId, metadata, bundleId, os, platform} -> {id, endUserId, metadata}
 *   PUT  /api/users/{id}        same body -> {id, endUserId, metadata}; 404 for an unknown id, 403 when another
 *                               user has that endUserId
 *
 * Start: java -cp target/test-classes:<gson jar> stubs.shake.ShakeServer [port [clientId clientSecret [color]]]
 */
package stubs.shake;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShakeServer implements AutoCloseable {
    public static final int DEFAULT_PORT = 8090;
    public static final String DEFAULT_CLIENT_ID = "minovo-android";
    public static final String DEFAULT_CLIENT_SECRET = "minovo-android-secret";
    private static final int TOKEN_LIFETIME_SECONDS = 3600;

    private final Gson gson = new Gson();
    private final String clientId;
    private final String clientSecret;
    private final String brandingColor;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** Registrations by bundle id, in the order they came. */
    private final Map<String, JsonObject> apps = new LinkedHashMap<>();
    /** Users by id, in the order they came. */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();

    public ShakeServer() throws IOException {
        this(DEFAULT_PORT, DEFAULT_CLIENT_ID, DEFAULT_CLIENT_SECRET, "#1565C0");
    }

    /** Port 0 takes a free port (see {@link #port()}). */
    public ShakeServer(int port, String clientId, String clientSecret, String brandingColor) throws IOException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.brandingColor = brandingColor;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public ShakeServer start() {
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Whether this server issued the token. */
    public boolean issued(String token) {
        return tokens.contains(token);
    }

    /** Copies of the app registrations. */
    public synchronized List<JsonObject> apps() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject app : apps.values()) list.add(app.deepCopy());
        return list;
    }

    /** Copies of the users. */
    public synchronized List<JsonObject> users() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject user : users.values()) list.add(user.deepCopy());
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (method.equals("POST") && path.equals("/auth/token")) {
                token(exchange, body);
                return;
            }
            if (!path.startsWith("/api/")) {
                send(exchange, 404, error("no such route: " + method + " " + path));
                return;
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization == null || !authorization.startsWith("Bearer ") || !tokens.contains(authorization.substring(7))) {
                send(exchange, 401, error("missing or unknown bearer token"));
                return;
            }
            if (method.equals("POST") && path.equals("/api/app/register")) {
                registerApp(exchange, body);
            } else if (method.equals("GET") && path.equals("/api/app/branding")) {
                branding(exchange);
            } else if (method.equals("POST") && path.equals("/api/users")) {
                registerUser(exchange, body);
            } else if (method.equals("PUT") && path.startsWith("/api/users/")) {
                updateUser(exchange, path.substring("/api/users/".length()), body);
            } else {
                send(exchange, 404, error("no such route: " + method + " " + path));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    private void token(HttpExchange exchange, String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (!"client_credentials".equals(form.get("grant_type"))) {
            send(exchange, 400, error("unsupported_grant_type"));
            return;
        }
        if (!clientId.equals(form.get("client_id")) || !clientSecret.equals(form.get("client_secret"))) {
            send(exchange, 401, error("invalid_client"));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", TOKEN_LIFETIME_SECONDS);
        send(exchange, 200, answer);
    }

    private synchronized void registerApp(HttpExchange exchange, String body) throws IOException {
        JsonObject app = JsonParser.parseString(body).getAsJsonObject();
        String bundleId = text(app, "bundleId");
        if (bundleId == null || bundleId.isEmpty()) {
            send(exchange, 400, error("bundleId is required"));
            return;
        }
        apps.put(bundleId, app);
        send(exchange, 200, app);
    }

    private synchronized void branding(HttpExchange exchange) throws IOException {
        if (apps.isEmpty()) {
            send(exchange, 404, error("no app registered"));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("color", brandingColor);
        send(exchange, 200, answer);
    }

    private synchronized void registerUser(HttpExchange exchange, String body) throws IOException {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonObject user = new JsonObject();
        user.addProperty("id", UUID.randomUUID().toString());
        fill(user, request);
        users.put(text(user, "id"), user);
        send(exchange, 200, user);
    }

    private synchronized void updateUser(HttpExchange exchange, String id, String body) throws IOException {
        JsonObject user = users.get(id);
        if (user == null) {
            send(exchange, 404, error("no user " + id));
            return;
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        String endUserId = text(request, "endUserId");
        for (JsonObject other : users.values()) {
            if (other != user && endUserId != null && endUserId.equals(text(other, "endUserId"))) {
                send(exchange, 403, error("username already exists"));
                return;
            }
        }
        fill(user, request);
        send(exchange, 200, user);
    }

    /** Takes the user's fields from a register or update request. */
    private static void fill(JsonObject user, JsonObject request) {
        for (String field : new String[] {"endUserId", "metadata", "bundleId", "os", "platform"}) {
            JsonElement value = request.get(field);
            if (value != null && !value.isJsonNull()) user.add(field, value.deepCopy());
        }
        if (!user.has("metadata")) user.add("metadata", new JsonObject());
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String id = args.length > 2 ? args[1] : DEFAULT_CLIENT_ID;
        String secret = args.length > 2 ? args[2] : DEFAULT_CLIENT_SECRET;
        String color = args.length > 3 ? args[3] : "#1565C0";
        ShakeServer server = new ShakeServer(port, id, secret, color).start();
        System.out.println("Feedback SDK stand-in server on http://127.0.0.1:" + server.port() + "/");
    }
}
