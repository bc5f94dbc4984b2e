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
 *   POST /api/files             multipart part "file" -> {url} where the file is served (GET /files/{id}/{name})
 *   POST /api/files/crash       the same, for crash files
 *   POST /api/reports           a report (JSON; header X-Api-Key: the client id) -> {id}; a report with the
 *                               appUserId of a user becomes a ticket of that user
 *   POST /api/reports/crash     the same, for crash reports
 *   GET  /api/users/{id}/tickets[?since=ms]  -> {tickets: [{id, title, type, screenshot, time, messages:
 *                               [{id, message, isRead, created, userId}]}], participants: [{id, name, role}]}: the
 *                               user's tickets with activity after since (all when absent), each with its messages
 *   POST /api/users/{id}/tickets/reply  {ticketId, channel, message} -> the message as stored
 *   POST /api/users/{id}/tickets/read   {ticketId, channel} -> marks the ticket's messages read
 *   Times are "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ" in UTC (milliseconds zero-padded to six digits, offset +0000).
 *   The user's participant id is the user's id (role MOBILE_SDK); support writes as "support" (role SUPPORT).
 *
 * Socket.IO (a netty-socketio server on its own port, DEFAULT_SOCKET_PORT): namespace /mobile, query
 * app_user_id=<user id>, header "Authorization: Bearer <token>". When support adds a message to a ticket
 * (addSupportMessage), the user's clients get the event "ticket_chat_added" with the ticket id.
 *
 * Test hooks (methods): createTicket, addSupportMessage, reports, files, tickets, failUploads, failReplies.
 *
 * Start: java -cp target/test-classes:<gson, netty-socketio and its dependencies> stubs.shake.ShakeServer
 *        [port [clientId clientSecret [color [socketPort]]]]
 */
package stubs.shake;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShakeServer implements AutoCloseable {
    public static final int DEFAULT_PORT = 8090;
    public static final int DEFAULT_SOCKET_PORT = 8091;
    private static final String SUPPORT_ID = "support";
    public static final String DEFAULT_CLIENT_ID = "minovo-android";
    public static final String DEFAULT_CLIENT_SECRET = "minovo-android-secret";
    private static final int TOKEN_LIFETIME_SECONDS = 3600;

    private final Gson gson = new Gson();
    private final String clientId;
    private final String clientSecret;
    private final String brandingColor;
    private final HttpServer server;
    private final int socketPort;
    private SocketIOServer socketServer;
    private SocketIONamespace mobile;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** Registrations by bundle id, in the order they came. */
    private final Map<String, JsonObject> apps = new LinkedHashMap<>();
    /** Users by id, in the order they came. */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Uploaded files by "id/name". */
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, Ticket> tickets = new LinkedHashMap<>();
    private volatile boolean failUploads;
    private volatile boolean failReplies;

    private static final class Message {
        final String id = UUID.randomUUID().toString();
        final String text;
        final String userId;
        final long created = System.currentTimeMillis();
        boolean read;

        Message(String text, String userId, boolean read) {
            this.text = text;
            this.userId = userId;
            this.read = read;
        }
    }

    private static final class Ticket {
        final String id = UUID.randomUUID().toString();
        final String userId;
        final String title;
        final String type;
        final String screenshot;
        final long time = System.currentTimeMillis();
        final List<Message> messages = new ArrayList<>();

        Ticket(String userId, String title, String type, String screenshot) {
            this.userId = userId;
            this.title = title;
            this.type = type;
            this.screenshot = screenshot;
        }

        long lastActivity() {
            long last = time;
            for (Message message : messages) last = Math.max(last, message.created);
            return last;
        }
    }

    public ShakeServer() throws IOException {
        this(DEFAULT_PORT, DEFAULT_CLIENT_ID, DEFAULT_CLIENT_SECRET, "#1565C0");
    }

    public ShakeServer(int port, String clientId, String clientSecret, String brandingColor) throws IOException {
        this(port, clientId, clientSecret, brandingColor, DEFAULT_SOCKET_PORT);
    }

    /** Port 0 takes a free port for the HTTP server (see {@link #port()}); the socket port is fixed. */
    public ShakeServer(int port, String clientId, String clientSecret, String brandingColor, int socketPort) throws IOException {
        this.socketPort = socketPort;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.brandingColor = brandingColor;
        server = bind(port);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /**
     * The HTTP server on the port. A server stopped just before may still hold its port for a moment (its
     * dispatcher closes the socket after stop returns), so a busy port is tried again for up to 5 s.
     */
    private static HttpServer bind(int port) throws IOException {
        long end = System.currentTimeMillis() + 5_000;
        while (true) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }

    public ShakeServer start() {
        server.start();
        try {
            startSocket();
        } catch (RuntimeException e) {
            close();
            throw e;
        }
        return this;
    }

    private void startSocket() {
        Configuration configuration = new Configuration();
        configuration.setHostname("127.0.0.1");
        configuration.setPort(socketPort);
        configuration.getSocketConfig().setReuseAddress(true);
        socketServer = new SocketIOServer(configuration);
        mobile = socketServer.addNamespace("/mobile");
        mobile.addConnectListener(client -> {
            String authorization = client.getHandshakeData().getHttpHeaders().get("Authorization");
            String userId = client.getHandshakeData().getSingleUrlParam("app_user_id");
            boolean known;
            synchronized (this) {
                known = userId != null && users.containsKey(userId);
            }
            if (authorization == null || !authorization.startsWith("Bearer ") || !tokens.contains(authorization.substring(7)) || !known) {
                client.disconnect();
                return;
            }
            client.joinRoom(userId);
        });
        socketServer.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
        if (socketServer != null) socketServer.stop();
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

    /** Copies of the reports received, in the order they came. */
    public synchronized List<JsonObject> reports() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject report : reports) list.add(report.deepCopy());
        return list;
    }

    /** The uploaded files by name (the name the client gave). */
    public synchronized Map<String, byte[]> files() {
        Map<String, byte[]> map = new LinkedHashMap<>();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            map.put(file.getKey().substring(file.getKey().indexOf('/') + 1), file.getValue().clone());
        }
        return map;
    }

    /** The tickets of a user, as the tickets list gives them. */
    public synchronized List<JsonObject> tickets(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (Ticket ticket : tickets.values()) if (ticket.userId.equals(userId)) list.add(render(ticket));
        return list;
    }

    /** Support opens a ticket with the user; returns its id. */
    public synchronized String createTicket(String userId, String title) {
        if (!users.containsKey(userId)) throw new IllegalArgumentException("no user " + userId);
        Ticket ticket = new Ticket(userId, title, "chat", null);
        tickets.put(ticket.id, ticket);
        return ticket.id;
    }

    /** Support writes in a ticket's chat; the user's connected clients are told. */
    public void addSupportMessage(String ticketId, String text) {
        String userId;
        synchronized (this) {
            Ticket ticket = tickets.get(ticketId);
            if (ticket == null) throw new IllegalArgumentException("no ticket " + ticketId);
            ticket.messages.add(new Message(text, SUPPORT_ID, false));
            userId = ticket.userId;
        }
        if (mobile != null) mobile.getRoomOperations(userId).sendEvent("ticket_chat_added", ticketId);
    }

    /** How many chat sockets of the user are connected. */
    public int socketClients(String userId) {
        return mobile == null ? 0 : mobile.getRoomOperations(userId).getClients().size();
    }

    /** While on, file uploads answer 500. */
    public void failUploads(boolean fail) {
        failUploads = fail;
    }

    /** While on, replies in a chat answer 500. */
    public void failReplies(boolean fail) {
        failReplies = fail;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            String body = new String(bytes, StandardCharsets.UTF_8);
            if (method.equals("POST") && path.equals("/auth/token")) {
                token(exchange, body);
                return;
            }
            if (method.equals("GET") && path.startsWith("/files/")) {
                file(exchange, URLDecoder.decode(path.substring("/files/".length()), StandardCharsets.UTF_8));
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
            } else if (method.equals("POST") && (path.equals("/api/files") || path.equals("/api/files/crash"))) {
                upload(exchange, bytes);
            } else if (method.equals("POST") && (path.equals("/api/reports") || path.equals("/api/reports/crash"))) {
                report(exchange, body, path.endsWith("/crash"));
            } else if (path.startsWith("/api/users/")) {
                String[] parts = path.substring("/api/users/".length()).split("/");
                if (method.equals("PUT") && parts.length == 1) {
                    updateUser(exchange, parts[0], body);
                } else if (method.equals("GET") && parts.length == 2 && parts[1].equals("tickets")) {
                    String since = query(exchange, "since");
                    listTickets(exchange, parts[0], since == null ? 0 : Long.parseLong(since));
                } else if (method.equals("POST") && parts.length == 3 && parts[1].equals("tickets") && parts[2].equals("reply")) {
                    reply(exchange, parts[0], body);
                } else if (method.equals("POST") && parts.length == 3 && parts[1].equals("tickets") && parts[2].equals("read")) {
                    read(exchange, parts[0], body);
                } else {
                    send(exchange, 404, error("no such route: " + method + " " + path));
                }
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
        // A token stays valid until this server is closed; nothing here drops it after the
        // expires_in seconds it announces.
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

    private synchronized void file(HttpExchange exchange, String key) throws IOException {
        byte[] data = files.get(key);
        if (data == null) {
            send(exchange, 404, error("no file " + key));
            return;
        }
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private void upload(HttpExchange exchange, byte[] body) throws IOException {
        if (failUploads) {
            send(exchange, 500, error("uploads are failing"));
            return;
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            send(exchange, 400, error("multipart/form-data expected"));
            return;
        }
        byte[] delimiter = ("--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("filename=\"");
            if (headers.contains("name=\"file\"") && nameAt >= 0) {
                String name = headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
                byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                String key = UUID.randomUUID() + "/" + name;
                synchronized (this) {
                    files.put(key, data);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("url", "http://127.0.0.1:" + port() + "/files/" + key);
                send(exchange, 200, answer);
                return;
            }
            start = next;
        }
        send(exchange, 400, error("no file part"));
    }

    private synchronized void report(HttpExchange exchange, String body, boolean crash) throws IOException {
        if (!clientId.equals(exchange.getRequestHeaders().getFirst("X-Api-Key"))) {
            send(exchange, 403, error("unknown api key"));
            return;
        }
        JsonObject report = JsonParser.parseString(body).getAsJsonObject();
        report.addProperty("id", UUID.randomUUID().toString());
        report.addProperty("crash", crash);
        reports.add(report);
        String userId = text(report, "appUserId");
        if (userId != null && users.containsKey(userId)) {
            Ticket ticket = new Ticket(userId, text(report, "title"), crash ? "crash" : "feedback", text(report, "screenshot"));
            tickets.put(ticket.id, ticket);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", text(report, "id"));
        send(exchange, 200, answer);
    }

    private synchronized void listTickets(HttpExchange exchange, String userId, long since) throws IOException {
        if (!users.containsKey(userId)) {
            send(exchange, 404, error("no user " + userId));
            return;
        }
        JsonArray list = new JsonArray();
        for (Ticket ticket : tickets.values()) {
            if (ticket.userId.equals(userId) && ticket.lastActivity() >= since) list.add(render(ticket));
        }
        JsonArray participants = new JsonArray();
        participants.add(participant(userId, text(users.get(userId), "endUserId"), "MOBILE_SDK"));
        participants.add(participant(SUPPORT_ID, "Support", "SUPPORT"));
        JsonObject answer = new JsonObject();
        answer.add("tickets", list);
        answer.add("participants", participants);
        send(exchange, 200, answer);
    }

    private synchronized void reply(HttpExchange exchange, String userId, String body) throws IOException {
        Ticket ticket = userTicket(exchange, userId, body);
        if (ticket == null) return;
        if (failReplies) {
            send(exchange, 500, error("replies are failing"));
            return;
        }
        Message message = new Message(text(JsonParser.parseString(body).getAsJsonObject(), "message"), userId, true);
        ticket.messages.add(message);
        send(exchange, 200, render(message));
    }

    private synchronized void read(HttpExchange exchange, String userId, String body) throws IOException {
        Ticket ticket = userTicket(exchange, userId, body);
        if (ticket == null) return;
        for (Message message : ticket.messages) message.read = true;
        send(exchange, 200, new JsonObject());
    }

    /** The ticket the request names, if it is the user's; else answers 404 and gives null. */
    private Ticket userTicket(HttpExchange exchange, String userId, String body) throws IOException {
        Ticket ticket = tickets.get(text(JsonParser.parseString(body).getAsJsonObject(), "ticketId"));
        if (ticket == null || !ticket.userId.equals(userId)) {
            send(exchange, 404, error("no such ticket of user " + userId));
            return null;
        }
        return ticket;
    }

    private static JsonObject render(Ticket ticket) {
        JsonObject object = new JsonObject();
        object.addProperty("id", ticket.id);
        object.addProperty("title", ticket.title);
        object.addProperty("type", ticket.type);
        object.addProperty("screenshot", ticket.screenshot == null ? "screenshot_not_available" : ticket.screenshot);
        object.addProperty("time", time(ticket.time));
        JsonArray messages = new JsonArray();
        for (Message message : ticket.messages) messages.add(render(message));
        object.add("messages", messages);
        return object;
    }

    private static JsonObject render(Message message) {
        JsonObject object = new JsonObject();
        object.addProperty("id", message.id);
        object.addProperty("message", message.text);
        object.addProperty("isRead", message.read);
        object.addProperty("created", time(message.created));
        object.addProperty("userId", message.userId);
        return object;
    }

    private static JsonObject participant(String id, String name, String role) {
        JsonObject object = new JsonObject();
        object.addProperty("id", id);
        object.addProperty("name", name);
        object.addProperty("role", role);
        return object;
    }

    private static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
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
        int socketPort = args.length > 4 ? Integer.parseInt(args[4]) : DEFAULT_SOCKET_PORT;
        ShakeServer server = new ShakeServer(port, id, secret, color, socketPort).start();
        System.out.println("Feedback SDK stand-in server on http://127.0.0.1:" + server.port() + "/");
    }
}
