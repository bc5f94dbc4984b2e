/*
 * Drives MainActivity's OpenID sign-in under Robolectric against a SignInStandIn server, with a
 * browser package and a Custom Tabs service registered in the shadow package manager and a
 * validated Wi-Fi network so that the sign-in's workers run. The test code plays the browser: it
 * fetches the authorization page over HTTP, posts the form, and sends the 302 redirect through
 * RedirectUriReceiverActivity back into AppAuth's AuthorizationManagementActivity. That activity's
 * result is then delivered to MainActivity by hand. The helpers are used in order: login opens the
 * flow, postLoginForm answers the form and returnResult closes the flow. The tests then check the
 * auth state, the main menu and the server's answers to the access token.
 */
package io.minovo.mobile.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsSessionToken;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.StandInTest;
import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.dialogs.MainMenuDialog;
import io.minovo.mobile.widgets.CustomSnackbar;
import stubs.transit.SignInStandIn;
import stubs.transit.TransitStandIn;

/**
 * Sign-in as the app offers it: the main menu's login opens the stand-in's form in the browser (played here: a browser
 * is installed, the test fetches the form and posts the test user), the redirect goes where the system sends it, the
 * result back to MainActivity; then the profile in the menu, the account page in the browser's tab, and the logout (its
 * worker ends the server's session). A wrong password leaves the browser on the form, and back from it the app stays
 * logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends StandInTest {
    /**
     * The server for the current test: it serves discovery, the login form, the tokens, userinfo
     * and the account page, and its issuer() is the base of those URLs.
     */
    private SignInStandIn signIn;

    @Before
    public void start() throws Exception {
        // Started on its default port, with a key store, that key store's password and the same
        // transit data file the transit tests use.
        signIn = new SignInStandIn(SignInStandIn.DEFAULT_PORT, SignInStandIn.defaultKeyStore(),
                SignInStandIn.defaultPassword(), TransitStandIn.defaultDataFile()).start();
        // Without a package that views http links, AppAuth would find no browser to open the
        // authorization request in.
        installBrowser();
        // The network has to be up before MainActivity starts, because the sign-in's workers wait
        // for a validated connection.
        connectNetwork();
        // the app's process is its package's (a device names it so; WorkManager runs work only in that process)
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
    }

    @After
    public void stop() {
        signIn.stop();
    }

    /** A browser on the device: a package whose activity views http and https links. */
    private static void installBrowser() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        // The package needs at least one signature to be listed with its signatures; the value
        // itself is not checked here.
        browser.signatures = new Signature[] {new Signature("0102")};
        ComponentName activity = new ComponentName(browser.packageName, "org.example.browser.Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        // VIEW with DEFAULT and BROWSABLE on http and https is what a link intent is resolved
        // against, so this activity is found as the browser.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
        // its Custom Tabs service, bound as the system binds it
        ComponentName tabs = new ComponentName(browser.packageName, TabsService.class.getName());
        // The intent the Custom Tabs client binds with: the connection action, limited to the
        // browser's package.
        Intent connection = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(browser.packageName);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(tabs);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(tabs,
                new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));
        // Binding with that intent connects to this component and gets the binder of a fresh
        // TabsService.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(connection, tabs,
                new TabsService().onBind(connection));
    }

    /** The browser's Custom Tabs service (a stand-in): sessions open, every origin it is asked about is valid. */
    static class TabsService extends CustomTabsService {
        @Override protected boolean warmup(long flags) { return true; }
        @Override protected boolean newSession(CustomTabsSessionToken session) { return true; }
        @Override protected boolean mayLaunchUrl(CustomTabsSessionToken s, Uri url, Bundle extras, List<Bundle> others) { return true; }
        @Override protected Bundle extraCommand(String command, Bundle args) { return null; }
        @Override protected boolean updateVisuals(CustomTabsSessionToken session, Bundle bundle) { return false; }
        @Override protected boolean requestPostMessageChannel(CustomTabsSessionToken session, Uri origin) { return false; }
        @Override protected int postMessage(CustomTabsSessionToken session, String message, Bundle extras) { return RESULT_FAILURE_DISALLOWED; }
        @Override protected boolean receiveFile(CustomTabsSessionToken session, Uri uri, int purpose, Bundle extras) { return false; }

        @Override
        protected boolean validateRelationship(CustomTabsSessionToken session, int relation, Uri origin, Bundle extras) {
            // The validation result is reported through the session's callback before returning,
            // as a true result.
            session.getCallback().onRelationshipValidationResult(relation, origin, true, null);
            return true;
        }
    }

    /** The device is online (WorkManager runs the sign-in's workers on a validated connection). */
    private static void connectNetwork() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi NetworkInfo marked available, for code that checks the active network
        // the older way.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The capabilities that newer checks read: Wi-Fi transport, internet, and validated.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // They are attached to the network that the line above made active.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** Sign-in's hops on a busy machine: up to 20 s. */
    protected static void settle(BooleanSupplier done) throws InterruptedException {
        // 400 rounds are passed to StandInTest's settle.
        settle(done, 400);
    }

    /** The browser's part: the form at the authorization URL, posted with the user; answers the redirect's URL. */
    private static String postLoginForm(String authorizationUrl, String user, String password) throws IOException {
        // The GET follows the authorization URL, and the page that comes back is the login form.
        HttpURLConnection get = (HttpURLConnection) new URL(authorizationUrl).openConnection();
        String page;
        try (InputStream in = get.getInputStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The form's action URL is taken from the page; without it the assertion fails and shows
        // the whole page.
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(page);
        assertTrue(page, action.find());
        // The user and password are put into the body as given, without URL encoding.
        StringBuilder form = new StringBuilder("username=" + user + "&password=" + password);
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").matcher(page);
        while (hidden.find()) {
            // HTML entities are undone with &amp; last, so a value such as a&amp;lt;b becomes
            // a&lt;b and is not turned into a<b. The result is then URL-encoded.
            String value = hidden.group(2).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">")
                    .replace("&amp;", "&");
            form.append('&').append(hidden.group(1)).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
        HttpURLConnection post = (HttpURLConnection) new URL(action.group(1)).openConnection();
        // The 302 is not followed, so its Location, the app's redirect URI, can be read instead of
        // being fetched.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any other status, such as the form shown again after a wrong password, gives null.
        return post.getResponseCode() == 302 ? post.getHeaderField("Location") : null;
    }

    /** The answer's status to a GET with the given Authorization header. */
    private static int get(String url, String authorization) {
        // The IOException is rethrown unchecked so this can be called inside a BooleanSupplier
        // given to settle, which cannot throw checked exceptions.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestProperty("Authorization", authorization);
            return c.getResponseCode();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The main menu's login, up to the browser on the authorization request that AppAuth's activity opens. */
    private static ActivityController<AuthorizationManagementActivity> login(MainActivity activity) throws Exception {
        // the discovery of the issuer that rc_auth names
        settle(() -> activity.mapFragment.binding != null
                && activity.authDelegate.authStateManager.getCurrent().getAuthorizationServiceConfiguration() != null);
        // The flow starts logged out; otherwise the menu would show the profile instead of the
        // login row.
        assertFalse(activity.authDelegate.isLoggedIn());
        openMainMenu(activity).getDialog().findViewById(R.id.main_menu_login).performClick();
        // The login is started for a result, and 2392 is the request code MainActivity uses for
        // it.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2392, login.requestCode);
        // setup takes AppAuth's activity through its lifecycle, and on resume it opens the browser
        // on the authorization request.
        return Robolectric.buildActivity(AuthorizationManagementActivity.class, login.intent).setup();
    }

    /** AppAuth's activity finishes: its result goes back to MainActivity. */
    private static void returnResult(MainActivity activity, ActivityController<AuthorizationManagementActivity> management) {
        // AppAuth's activity has to finish before its result counts; its original intent is passed
        // back together with the result code and data.
        assertTrue(management.get().isFinishing());
        shadowOf(activity).receiveResult(management.getIntent(), shadowOf(management.get()).getResultCode(),
                shadowOf(management.get()).getResultIntent());
    }

    @Test
    public void signsInFromTheMenuLoadsTheProfileAndSignsOut() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            AuthDelegate auth = activity.authDelegate;
            ActivityController<AuthorizationManagementActivity> management = login(activity);
            Intent browser = shadowOf(management.get()).getNextStartedActivity();
            // The browser that opens is the package installed in start(), found through its Custom
            // Tabs service and link filter.
            assertEquals("org.example.browser", browser.getPackage());
            String redirect = postLoginForm(browser.getData().toString(), "tester", "tester-pass");

            // the system hands the redirect to the activity whose filter takes it, which returns to AppAuth's
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(redirect)).addCategory(Intent.CATEGORY_BROWSABLE);
            // Resolves the redirect the way the system would, which shows the app's manifest sends
            // it to AppAuth's receiver activity.
            ResolveInfo receiver = activity.getPackageManager().resolveActivity(view, 0);
            assertEquals(RedirectUriReceiverActivity.class.getName(), receiver.activityInfo.name);
            Activity redirectReceiver = Robolectric.buildActivity(RedirectUriReceiverActivity.class, view).create().get();
            // The receiver's next started activity carries the redirect into AppAuth's activity as
            // a new intent, which then resumes and finishes with the result.
            management.pause().stop().newIntent(shadowOf(redirectReceiver).getNextStartedActivity()).start().resume();
            returnResult(activity, management);

            // The token exchange and the profile load run in the background, so this waits for
            // both.
            settle(() -> auth.isLoggedIn() && activity.profile != null);
            assertTrue(auth.isLoggedIn());
            assertEquals("Teszt Elek", activity.profile.getName());
            MainMenuDialog menu = openMainMenu(activity);
            // The logged-in row shows the user's e-mail address, taken from the profile the server
            // returned.
            assertEquals(activity.getString(R.string.main_menu_logged_in, "tester@example.org"),
                    menu.binding.mainMenuLoggedInText.getText().toString());
            assertEquals(View.GONE, menu.binding.mainMenuLogin.getVisibility());

            // the name row opens the account page in the browser's tab, with the token
            String token = auth.authStateManager.getCurrent().getAccessToken();
            menu.binding.mainMenuLoggedIn.performClick();
            // The account page opens after a background step, not directly from the click.
            settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent account = shadowOf(activity).getNextStartedActivity();
            assertEquals(signIn.issuer() + "auth-sync/account", account.getDataString());
            // The header rides in the browser headers bundle extra and holds the access token
            // exactly as stored; the server accepts it with 200.
            String header = account.getBundleExtra("com.android.browser.headers").getString("authorization");
            assertEquals(token, header);
            assertEquals(200, get(account.getDataString(), header));

            openMainMenu(activity).binding.mainMenuLogout.performClick();
            settle(() -> !auth.isLoggedIn());
            assertNull(activity.profile);
            // The state is read again from AuthStateManager, not from the delegate, so this checks
            // what was stored.
            assertFalse(AuthStateManager.getInstance(activity).getCurrent().isAuthorized());
            assertEquals(View.VISIBLE, openMainMenu(activity).binding.mainMenuLogin.getVisibility());
            // the server's session ends through the logout worker
            String userInfo = signIn.issuer() + "protocol/openid-connect/userinfo";
            // The old token is refused only once the logout worker has ended the session on the
            // server, so the test polls for the 401.
            settle(() -> get(userInfo, "Bearer " + token) == 401);
            assertEquals(401, get(userInfo, "Bearer " + token));
        }
    }

    @Test
    public void aColdStartFromTheRedirectLinkOpensTheSignInInTheBrowser() throws Exception {
        // A bkkfutar redirect link starting a fresh MainActivity makes it start the sign-in by
        // itself.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bkkfutar:///mobile-redirect"));
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup()) {
            MainActivity activity = controller.get();
            // the sign-in opens once the issuer's discovery is there
            settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(2392, login.requestCode);
            ActivityController<AuthorizationManagementActivity> management =
                    Robolectric.buildActivity(AuthorizationManagementActivity.class, login.intent).setup();
            Intent browser = shadowOf(management.get()).getNextStartedActivity();
            assertEquals("org.example.browser", browser.getPackage());
            // The authorization request goes to the SignInStandIn issuer.
            assertTrue(browser.getDataString().startsWith(signIn.issuer()));
        }
    }

    @Test
    public void aWrongPasswordAndBackFromTheBrowserLeaveTheAppLoggedOut() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            ActivityController<AuthorizationManagementActivity> management = login(activity);
            Intent browser = shadowOf(management.get()).getNextStartedActivity();
            // the form again, no redirect; the user goes back to the app
            assertNull(postLoginForm(browser.getData().toString(), "tester", "wrong"));
            // Resuming without a new intent is how AppAuth's activity sees a return from the
            // browser with no redirect; it then finishes as a cancellation.
            management.pause().stop().start().resume();
            returnResult(activity, management);

            assertFalse(activity.authDelegate.isLoggedIn());
            // The cancellation is reported in CustomSnackbar's current snackbar, read through the
            // Material text view id.
            assertEquals(activity.getString(R.string.login_canceled), ((TextView) CustomSnackbar.snackbar.getView()
                    .findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
            assertEquals(View.VISIBLE, openMainMenu(activity).binding.mainMenuLogin.getVisibility());
        }
    }
}
