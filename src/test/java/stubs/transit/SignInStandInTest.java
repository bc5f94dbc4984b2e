/*
 * Runs an OAuth authorization code flow with PKCE against SignInStandIn, which is started once per
 * class on a free port. The test reads the discovery document and posts credentials to the
 * authorization endpoint. It takes the code from the redirect's Location header and trades it,
 * with the verifier, at the token endpoint. It checks the nonce and audience in the ID token, then
 * fetches the profile with the access token. call never follows redirects and sends a POST only
 * when given a form; json reads error bodies as well as normal ones.
 */
package stubs.transit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The code flow with PKCE against the sign-in stand-in, over TLS trusted through the runs' trust store. */
public class SignInStandInTest {
    private static SignInStandIn server;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port; issuer() then gives the base to call.
        server = new SignInStandIn(0, SignInStandIn.defaultKeyStore(), SignInStandIn.defaultPassword(),
                TransitStandIn.defaultDataFile()).start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static HttpURLConnection call(String url, String form, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 and its Location header, which carries the code,
        // stay visible; the app.test scheme could not be fetched anyway.
        c.setInstanceFollowRedirects(false);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (form != null) {
            // Writing a body turns the request into a POST; without a form it stays a GET.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }

    private static Object json(HttpURLConnection c) throws IOException {
        // getInputStream throws for statuses of 400 and above, so error answers are read from
        // getErrorStream.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return Json.parse(in);
        }
    }

    @Test
    public void signsInWithCodeAndPkceAndServesTheProfile() throws Exception {
        // The discovery path is appended straight to issuer(), with no separator added.
        Object discovery = json(call(server.issuer() + ".well-known/openid-configuration", null, null));
        assertEquals(server.issuer(), Json.str(discovery, "issuer"));
        String auth = Json.str(discovery, "authorization_endpoint");
        String verifier = "verifier-0123456789-0123456789-0123456789-abc";
        // The S256 challenge is the unpadded base64url encoding of the SHA-256 of the ASCII
        // verifier; the token request must present the same verifier.
        String challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)));
        String request = "client_id=app&redirect_uri=app.test:/oauth&response_type=code&scope=openid&state=s1"
                + "&nonce=n1&code_challenge=" + challenge + "&code_challenge_method=S256";

        // A wrong password gets 401, and no code is issued.
        assertEquals(401, call(auth, request + "&username=tester&password=wrong", null).getResponseCode());
        HttpURLConnection login = call(auth, request + "&username=tester&password=tester-pass", null);
        assertEquals(302, login.getResponseCode());
        String location = login.getHeaderField("Location");
        assertTrue(location, location.startsWith("app.test:/oauth?code=") && location.endsWith("&state=s1"));
        // The code lies between "code=" (5 characters) and the first '&', which comes before
        // state; it is URL-decoded before it is sent back.
        String code = URLDecoder.decode(location.substring(location.indexOf("code=") + 5, location.indexOf('&')), StandardCharsets.UTF_8);

        Object tokens = json(call(Json.str(discovery, "token_endpoint"), "grant_type=authorization_code&code=" + code
                + "&redirect_uri=app.test:/oauth&client_id=app&code_verifier=" + verifier, null));
        String[] idToken = Json.str(tokens, "id_token").split("\\.");
        // The claims are the second dot-separated part of the token, base64url-encoded JSON; the
        // signature is not checked here.
        Object claims = Json.parse(new String(Base64.getUrlDecoder().decode(idToken[1]), StandardCharsets.UTF_8));
        assertEquals("n1", Json.str(claims, "nonce"));
        assertEquals("app", Json.str(claims, "aud"));

        Object profile = json(call(Json.str(discovery, "userinfo_endpoint"), null, Json.str(tokens, "access_token")));
        assertEquals("Teszt Elek", Json.str(profile, "name"));
    }
}
