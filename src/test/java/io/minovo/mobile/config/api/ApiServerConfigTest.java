/*
 * Parses server lists with the shared config Gson and validates them. The input is first the
 * shipped raw api_config resource, then an inline list of two servers. The first test checks that
 * each service URL of the shipped default server is derived from one local base. The second covers
 * lookup by id, fallback to the default or test default, matching a stored URL to a server, and
 * credential sharing between the base and its derived services.
 */
package io.minovo.mobile.config.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.config.GsonFactory;
import io.minovo.mobile.config.base.BasicAuth;
import io.minovo.mobile.utils.IOUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The server list as ConfigHolder reads it (res/raw/api_config.json through the config Gson).
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServerConfigTest {

    /**
     * Every config is validated right after parsing, as it would be before use.
     */
    private static ApiServerConfig parse(String json) {
        ApiServerConfig config = GsonFactory.getGson().fromJson(json, ApiServerConfig.class);
        config.validate();
        return config;
    }

    @Test
    public void shippedConfigDerivesEveryServiceFromTheLocalBase() {
        ApiServerConfig config = parse(IOUtils.readToString(
                RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.api_config)));

        // An empty id names no server, so the shipped default, whose id is "local", comes back.
        ApiServer server = config.getApiServerOrDefault("");
        assertEquals("local", server.id);
        // sign-in against the stand-in's issuer
        assertTrue(server.isAuthEnabled());
        assertEquals("https://127.0.0.1:8443/realms/stand-in/", server.rcAuth.authIssuerUrl);
        assertEquals("http://127.0.0.1:8089/api/query/v1/", server.getQueryApiUrl().url);
        assertEquals("http://127.0.0.1:8089/api/geocoder/v1/", server.getGeocoderApiUrl().url);
        // The reverse geocoder, static, user and poi URLs carry no trailing slash, unlike query,
        // geocoder and pdf-maps; the assertions compare whole strings.
        assertEquals("http://127.0.0.1:8089/api/geocoder/v2", server.getReverseGeocoderApiUrl().url);
        assertEquals("http://127.0.0.1:8089/api/pdf-maps/v1/", server.getPdfMapsApiUrl().url);
        assertEquals("http://127.0.0.1:8089/api/static/v1", server.getStaticApiUrl().url);
        assertEquals("http://127.0.0.1:8089/api/user/v1", server.getUserApiUrl().url);
        assertEquals("http://127.0.0.1:8089/api/poi/v1", server.getPoiApiUrl().url);
        assertEquals("http://127.0.0.1:8089/", server.getUiServiceApiUrl().url);
        // The shipped base declares no auth, so the derived query URL carries none.
        assertNull(server.getQueryApiUrl().auth);
    }

    @Test
    public void serverChoiceByIdUrlAndTestFlag() {
        ApiServerConfig config = parse("{\"default_api_server\": \"main\", \"default_test_api_server\": \"test\","
                + " \"api_servers\": ["
                + "  {\"id\": \"main\", \"name\": \"Main\", \"base_api_url\": {\"url\": \"http://127.0.0.1:8089/\"}},"
                + "  {\"id\": \"test\", \"name\": \"Test\", \"base_api_url\": {\"url\": \"http://127.0.0.1:8090/\","
                + "    \"auth\": {\"type\": \"basic\", \"username\": \"u\", \"password\": \"p\"}},"
                + "   \"query_api_url\": {\"url\": \"http://127.0.0.1:8091/query/\"}}]}");

        ApiServer main = config.getApiServerById("main");
        ApiServer test = config.getApiServerById("test");
        // A known id returns that very server object, not a copy.
        assertSame(test, config.getApiServerOrDefault("test"));
        // An unknown id falls back to default_api_server.
        assertSame(main, config.getApiServerOrDefault("gone"));
        // a stored URL picks the server whose base it starts with
        assertSame(test, config.findBestMatchingApiServer("http://127.0.0.1:8090/api/query/v1/"));
        // No server's base prefixes this URL, so the default main is chosen.
        assertSame(main, config.findBestMatchingApiServer("http://10.0.0.1/"));
        // With the test flag set, the fallback becomes default_test_api_server.
        config.setUseTestApi(true);
        assertSame(test, config.getApiServerOrDefault("gone"));

        // a given service URL is used as it is; the derived ones share the base's credentials
        assertEquals("http://127.0.0.1:8091/query/", test.getQueryApiUrl().url);
        // The user URL is not given, so it is derived from the base and carries the base's basic
        // auth, built from u and p.
        BasicAuth auth = (BasicAuth) test.getUserApiUrl().auth;
        assertEquals("Basic dTpw", auth.getCredentials());
    }
}
