/*
 * Stand-in (test code, not the app) for the OpenID Connect server that the config's rc_auth names:
 * HTTPS on 127.0.0.1 (port 8443 unless told otherwise) with the key the build makes
 * (target/stand-in-tls/stand-in.p12), issuer https://127.0.0.1:<port>/realms/stand-in/. It serves
 * discovery, the authorization form (code flow with PKCE, for the test users of
 * stubs/server/transit-data.json), tokens (RS256-signed id_token), userinfo, the keys, the account
 * page, logout and the user-attribute update. Sessions live in memory.
 */
package stubs.transit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import stubs.transit.Exchange.Reply;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static stubs.transit.Json.obj;

/**
 * Serves an OpenID Connect provider over HTTPS, using the first alias of one PKCS12 store both as
 * the TLS key and as the RS256 key that certs publishes. Each request goes through serve, which
 * builds an Exchange, routes it in answer by method and by path under REALM, and turns a runtime
 * or crypto failure into a JSON 500. The sign-in form posts back to itself, and login keeps a
 * Grant for 60 seconds under a random code. token swaps that code for access and refresh tokens,
 * checking redirect_uri, client_id and PKCE, and keeps both tokens in memory maps. userinfo,
 * account, logout and the attribute update look the Grant up by its access token, and attributes
 * saved by the update show in later profiles and id tokens.
 */
public final class SignInStandIn {
    public static final int DEFAULT_PORT = 8443;
    public static final String REALM = "/realms/stand-in/";
    private static final String OIDC = REALM + "protocol/openid-connect/";
    private static final long TOKEN_SECONDS = 300, CODE_SECONDS = 60;
    private static final Base64.Encoder B64URL = Base64.getUrlEncoder().withoutPadding();

    private final HttpsServer server;
    private final ExecutorService pool;
    private final PrivateKey signingKey;
    private final RSAPublicKey publicKey;
    private final List<Object> users;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Grant> codes = new ConcurrentHashMap<>();
    private final Map<String, Grant> accessTokens = new ConcurrentHashMap<>(), refreshTokens = new ConcurrentHashMap<>();
    /** attributes the app updated, by user name */
    private final Map<String, Map<String, Object>> attributes = new ConcurrentHashMap<>();

    /** what a code or token stands for */
    private static final class Grant {
        Object user;
        String clientId, redirectUri, challenge, challengeMethod, nonce, scope, access, refresh;
        long expires;
    }

    public SignInStandIn(int port, Path keyStore, char[] password, Path dataFile) throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            store.load(in, password);
        }
        String alias = store.aliases().nextElement();
        signingKey = (PrivateKey) store.getKey(alias, password);
        publicKey = (RSAPublicKey) store.getCertificate(alias).getPublicKey();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        try (InputStream in = Files.newInputStream(dataFile)) {
            users = Json.list(Json.parse(in), "users");
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        pool = Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "sign-in-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
    }

    /** the key store the build makes: -Dstubs.tls.keystore, else target/stand-in-tls/stand-in.p12 */
    public static Path defaultKeyStore() {
        return Paths.get(System.getProperty("stubs.tls.keystore", "target/stand-in-tls/stand-in.p12"));
    }

    public static char[] defaultPassword() {
        return System.getProperty("stubs.tls.password", "stand-in").toCharArray();
    }

    public SignInStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** the rc_auth auth_issuer_url for this server (ends with "/") */
    public String issuer() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + REALM;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubs.oidc.port", DEFAULT_PORT);
        SignInStandIn standIn = new SignInStandIn(port, defaultKeyStore(), defaultPassword(), TransitStandIn.defaultDataFile()).start();
        System.out.println("Sign-in stand-in listening, issuer " + standIn.issuer());
    }

    private void serve(HttpExchange http) throws IOException {
        Reply reply;
        try (InputStream in = http.getRequestBody()) {
            Map<String, String> headers = new LinkedHashMap<>();
            http.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            Exchange ex = new Exchange(http.getRequestMethod(), http.getRequestURI().getRawPath(),
                    http.getRequestURI().getRawQuery(), headers, in.readAllBytes(), issuer(), System.currentTimeMillis());
            reply = answer(ex);
        } catch (RuntimeException | GeneralSecurityException e) {
            e.printStackTrace();
            reply = Reply.json(500, obj("error", "server_error", "error_description", String.valueOf(e)));
        }
        reply.headers.forEach((k, v) -> http.getResponseHeaders().set(k, v));
        if (reply.contentType != null) {
            http.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        http.getResponseHeaders().set("Cache-Control", "no-store");
        http.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply answer(Exchange ex) throws GeneralSecurityException {
        String path = ex.path.startsWith(REALM) ? ex.path.substring(REALM.length()) : "";
        switch (ex.method + " " + path) {
            case "GET .well-known/openid-configuration": return discovery();
            case "GET protocol/openid-connect/auth": return loginForm(ex.params, null);
            case "POST protocol/openid-connect/auth": return login(form(ex));
            case "POST protocol/openid-connect/token": return token(form(ex));
            case "GET protocol/openid-connect/userinfo":
            case "POST protocol/openid-connect/userinfo": return userInfo(ex);
            case "GET protocol/openid-connect/certs": return keys();
            case "GET auth-sync/account": return account(ex);
            case "GET auth-sync/logout": return logout(ex);
            case "POST attribute-updater/update-user-attribute": return updateAttributes(ex);
            default: return Reply.json(404, obj("error", "not_found", "error_description", ex.method + " " + ex.path));
        }
    }

    private static Map<String, List<String>> form(Exchange ex) {
        return Exchange.form(new String(ex.body, StandardCharsets.UTF_8));
    }

    private static String first(Map<String, List<String>> params, String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() || v.get(0).isEmpty() ? null : v.get(0);
    }

    private String token() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return B64URL.encodeToString(bytes);
    }

    private Reply discovery() {
        String issuer = issuer();
        return Reply.json(200, obj("issuer", issuer,
                "authorization_endpoint", issuer + "protocol/openid-connect/auth",
                "token_endpoint", issuer + "protocol/openid-connect/token",
                "userinfo_endpoint", issuer + "protocol/openid-connect/userinfo",
                "jwks_uri", issuer + "protocol/openid-connect/certs",
                "end_session_endpoint", issuer + "auth-sync/logout",
                "response_types_supported", List.of("code"),
                "grant_types_supported", List.of("authorization_code", "refresh_token"),
                "subject_types_supported", List.of("public"),
                "id_token_signing_alg_values_supported", List.of("RS256"),
                "scopes_supported", List.of("openid", "email", "profile"),
                "token_endpoint_auth_methods_supported", List.of("none", "client_secret_post", "client_secret_basic"),
                "code_challenge_methods_supported", List.of("S256", "plain"),
                "claims_supported", List.of("sub", "name", "preferred_username", "given_name", "family_name", "email",
                        "email_verified", "locale")));
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply page(int status, String title, String body) {
        String doc = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h1>"
                + html(title) + "</h1>" + body + "</body></html>";
        return new Reply(status, "text/html; charset=utf-8", doc.getBytes(StandardCharsets.UTF_8));
    }

    /** the sign-in form; the authorization request rides along in hidden fields */
    private Reply loginForm(Map<String, List<String>> request, String error) {
        if (!"code".equals(first(request, "response_type")) || first(request, "client_id") == null
                || first(request, "redirect_uri") == null) {
            return page(400, "Invalid request", "<p>response_type=code, client_id and redirect_uri are required.</p>");
        }
        StringBuilder form = new StringBuilder();
        if (error != null) {
            form.append("<p class=\"error\">").append(html(error)).append("</p>");
        }
        form.append("<form method=\"post\" action=\"").append(issuer()).append("protocol/openid-connect/auth\">");
        for (String name : List.of("client_id", "redirect_uri", "response_type", "scope", "state", "nonce",
                "code_challenge", "code_challenge_method", "ui_locales")) {
            if (first(request, name) != null) {
                form.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"")
                        .append(html(first(request, name))).append("\">");
            }
        }
        form.append("<label>User name <input name=\"username\" value=\"").append(html(first(request, "login_hint")))
                .append("\"></label><label>Password <input type=\"password\" name=\"password\"></label>")
                .append("<button type=\"submit\">Sign in</button></form>");
        return page(error == null ? 200 : 401, "Sign in", form.toString());
    }

    private Object user(String username) {
        for (Object u : users) {
            if (Json.str(u, "username").equals(username)) {
                return u;
            }
        }
        return null;
    }

    /** the form's answer: back to the app with a code, or the form again */
    private Reply login(Map<String, List<String>> form) {
        Object user = user(String.valueOf(first(form, "username")));
        if (user == null || !Json.str(user, "password").equals(first(form, "password"))) {
            return loginForm(form, "Wrong user name or password.");
        }
        Grant grant = new Grant();
        grant.user = user;
        grant.clientId = first(form, "client_id");
        grant.redirectUri = first(form, "redirect_uri");
        grant.challenge = first(form, "code_challenge");
        grant.challengeMethod = first(form, "code_challenge_method");
        grant.nonce = first(form, "nonce");
        grant.scope = first(form, "scope");
        grant.expires = System.currentTimeMillis() / 1000 + CODE_SECONDS;
        String code = token();
        codes.put(code, grant);
        String state = first(form, "state");
        String target = grant.redirectUri + (grant.redirectUri.contains("?") ? "&" : "?") + "code=" + code
                + (state == null ? "" : "&state=" + java.net.URLEncoder.encode(state, StandardCharsets.UTF_8));
        return new Reply(302, null, new byte[0]).header("Location", target);
    }

    private static Reply tokenError(String error, String description) {
        return Reply.json(400, obj("error", error, "error_description", description));
    }

    /**
     * Client authentication is never checked here: client_secret and Basic credentials are
     * ignored, although discovery lists client_secret_post and client_secret_basic. A refresh
     * request is not matched against any client_id either.
     */
    private Reply token(Map<String, List<String>> form) throws GeneralSecurityException {
        long now = System.currentTimeMillis() / 1000;
        String type = first(form, "grant_type");
        Grant grant;
        boolean withIdToken;
        if ("authorization_code".equals(type)) {
            grant = codes.remove(String.valueOf(first(form, "code")));
            if (grant == null || grant.expires < now) {
                return tokenError("invalid_grant", "unknown or expired code");
            }
            if (!grant.redirectUri.equals(first(form, "redirect_uri")) || !grant.clientId.equals(first(form, "client_id"))) {
                return tokenError("invalid_grant", "redirect_uri or client_id differ from the authorization request");
            }
            if (grant.challenge != null && !grant.challenge.equals(challenge(first(form, "code_verifier"), grant.challengeMethod))) {
                return tokenError("invalid_grant", "code_verifier does not match the code_challenge");
            }
            withIdToken = true;
        } else if ("refresh_token".equals(type)) {
            grant = refreshTokens.get(String.valueOf(first(form, "refresh_token")));
            if (grant == null) {
                return tokenError("invalid_grant", "unknown refresh token");
            }
            accessTokens.remove(grant.access);
            withIdToken = false;
        } else {
            return tokenError("unsupported_grant_type", String.valueOf(type));
        }
        grant.access = token();
        grant.expires = now + TOKEN_SECONDS;
        if (grant.refresh == null) {
            grant.refresh = token();
            refreshTokens.put(grant.refresh, grant);
        }
        accessTokens.put(grant.access, grant);
        return Reply.json(200, obj("access_token", grant.access, "token_type", "Bearer", "expires_in", TOKEN_SECONDS,
                "refresh_token", grant.refresh, "scope", grant.scope,
                "id_token", withIdToken ? idToken(grant, now) : null));
    }

    private static String challenge(String verifier, String method) throws GeneralSecurityException {
        if (verifier == null) {
            return null;
        }
        // A challenge sent without code_challenge_method falls through to S256 here. RFC 7636
        // treats a missing method as plain, so a client that relies on that default gets
        // invalid_grant.
        if ("plain".equals(method)) {
            return verifier;
        }
        return B64URL.encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)));
    }

    private String idToken(Grant grant, long now) throws GeneralSecurityException {
        Map<String, Object> claims = profile(grant.user);
        claims.put("iss", issuer());
        claims.put("aud", grant.clientId);
        claims.put("azp", grant.clientId);
        claims.put("iat", now);
        // auth_time is set to when the code is redeemed, not to when the user signed in as OpenID
        // Connect defines it. The two can differ by up to the code's 60 seconds.
        claims.put("auth_time", now);
        claims.put("exp", now + TOKEN_SECONDS);
        if (grant.nonce != null) {
            claims.put("nonce", grant.nonce);
        }
        String signed = B64URL.encodeToString(Json.write(obj("alg", "RS256", "typ", "JWT", "kid", "stand-in")))
                + "." + B64URL.encodeToString(Json.write(claims));
        Signature rsa = Signature.getInstance("SHA256withRSA");
        rsa.initSign(signingKey);
        rsa.update(signed.getBytes(StandardCharsets.US_ASCII));
        return signed + "." + B64URL.encodeToString(rsa.sign());
    }

    /** the user's claims, with the attributes the app updated */
    private Map<String, Object> profile(Object user) {
        String username = Json.str(user, "username");
        Map<String, Object> updated = attributes.getOrDefault(username, Map.of());
        return obj("sub", Json.str(user, "sub"), "email_verified", true, "name", Json.str(user, "name"),
                "preferred_username", username, "locale", updated.getOrDefault("locale", Json.str(user, "locale")),
                "given_name", Json.str(user, "givenName"), "family_name", Json.str(user, "familyName"),
                "realm_access", obj("roles", Json.strings(user, "roles")), "email", Json.str(user, "email"),
                "transportModes", updated.get("transportModes"));
    }

    /** the grant of a valid access token in the header, "Bearer x" or bare "x" */
    private Grant bearer(Exchange ex) {
        String header = ex.header("Authorization");
        if (header == null) {
            return null;
        }
        // A bare token with no Bearer scheme is accepted too, although RFC 6750 does not define
        // that form for the Authorization header.
        String token = header.regionMatches(true, 0, "Bearer ", 0, 7) ? header.substring(7).trim() : header.trim();
        Grant grant = accessTokens.get(token);
        return grant != null && grant.expires >= System.currentTimeMillis() / 1000 ? grant : null;
    }

    private Reply unauthorized() {
        return Reply.json(401, obj("error", "invalid_token", "error_description", "missing, unknown or expired token"))
                .header("WWW-Authenticate", "Bearer error=\"invalid_token\"");
    }

    private Reply userInfo(Exchange ex) {
        Grant grant = bearer(ex);
        return grant == null ? unauthorized() : Reply.json(200, profile(grant.user));
    }

    private Reply keys() {
        return Reply.json(200, obj("keys", List.of(obj("kty", "RSA", "kid", "stand-in", "use", "sig", "alg", "RS256",
                "n", B64URL.encodeToString(unsigned(publicKey.getModulus())),
                "e", B64URL.encodeToString(unsigned(publicKey.getPublicExponent()))))));
    }

    private static byte[] unsigned(BigInteger v) {
        byte[] b = v.toByteArray();
        return b[0] == 0 ? java.util.Arrays.copyOfRange(b, 1, b.length) : b;
    }

    private Reply account(Exchange ex) {
        Grant grant = bearer(ex);
        if (grant == null) {
            return page(401, "Account", "<p>Not signed in.</p>");
        }
        StringBuilder rows = new StringBuilder("<dl>");
        profile(grant.user).forEach((k, v) -> rows.append("<dt>").append(html(k)).append("</dt><dd>")
                .append(html(String.valueOf(v))).append("</dd>"));
        return page(200, "Account", rows.append("</dl>").toString());
    }

    /**
     * Logout works only from a bearer access token in the Authorization header, ignores
     * id_token_hint, post_logout_redirect_uri and state, and always answers with a page. OpenID
     * Connect RP-Initiated Logout instead redirects to a valid post_logout_redirect_uri.
     */
    private Reply logout(Exchange ex) {
        Grant grant = bearer(ex);
        if (grant != null) {
            accessTokens.remove(grant.access);
            refreshTokens.remove(grant.refresh);
        }
        return page(200, "Signed out", grant == null ? "<p>No session.</p>" : "<p>The session has ended.</p>");
    }

    private Reply updateAttributes(Exchange ex) {
        Grant grant = bearer(ex);
        if (grant == null) {
            return unauthorized();
        }
        Object body;
        try {
            body = Json.parse(new String(ex.body, StandardCharsets.UTF_8));
        } catch (IOException e) {
            body = null;
        }
        if (!(body instanceof Map) || !(((Map<?, ?>) body).get("locale") instanceof String)) {
            return Reply.json(400, obj("error", "invalid_request", "error_description", "expected {\"locale\": …}"));
        }
        Map<String, Object> updated = new LinkedHashMap<>();
        updated.put("locale", Json.str(body, "locale"));
        if (((Map<?, ?>) body).get("transportModes") instanceof List) {
            updated.put("transportModes", new ArrayList<>(Json.strings(body, "transportModes")));
        }
        attributes.put(Json.str(grant.user, "username"), updated);
        return new Reply(204, null, new byte[0]);
    }
}
