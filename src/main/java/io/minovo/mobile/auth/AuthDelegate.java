/*
 * Manages OpenID sign-in for one Activity with the AppAuth library and serves access tokens to
 * network code through AccessTokenProvider. applyAuthConfig decides whether the stored issuer and
 * client id still match. saveAuthConfig persists them and starts discovery, whose result seeds a
 * fresh AuthState. loginViaWebForm then launches browser authorization, onActivityResult passes
 * the redirect to handleAuthResult, and exchangeCode turns the code into tokens. All auth state
 * lives in AuthStateManager, and the cached authorized flag lets notifyAuthStateChanged fire only
 * on real changes. Authorization and token exchanges are recorded as network requests in Shake
 * with tokens redacted.
 */
package io.minovo.mobile.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.WorkerThread;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.syvinor.shake.Shake;
import com.syvinor.shake.network.NetworkRequestBuilder;
import com.syvinor.shake.network.ShakeNetworkInterceptor;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.auth.worker.LogoutSyncWorker;
import io.minovo.mobile.config.base.RcAuth;
import io.minovo.mobile.utils.LogUtils;
import io.minovo.mobile.utils.ShakeNetworkRequestFilter;
import io.minovo.openapi.clients.common.auth.AccessTokenProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.AuthorizationServiceDiscovery;
import net.openid.appauth.AuthorizationServiceExt;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;
import net.openid.appauth.browser.BrowserDescriptor;
import net.openid.appauth.browser.BrowserSelector;
import net.openid.appauth.browser.CustomTabManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthDelegate implements AccessTokenProvider {

    /**
     * UI callbacks; the notify methods that call them are annotated for the main thread.
     */
    public interface AuthStateChangeListener {
        void onAuthStateChanged();
        void onAccessTokenChanged(@Nullable String accessToken);
        void showMessage(@StringRes int resId);
        void showError(String message);
    }

    public interface ProfileInfoListener {
        void onProfileResult(@NonNull String result);
    }

    /**
     * Used for preferences, intents, toasts and posting work with runOnUiThread.
     */
    public final Activity activity;
    public final AuthorizationService authorizationService;
    public final AuthStateManager authStateManager;
    public final CustomTabManager customTabManager;
    public final Uri redirectUri;
    
    public final SharedPreferences prefs;

    /**
     * Changed by addListener and removeListener and iterated directly, without a copy, by every
     * notify path.
     */
    public final List<AuthStateChangeListener> listeners = new ArrayList<>();

    /**
     * Last isAuthorized value seen; notifyAuthStateChanged compares against it and updates it.
     */
    public boolean authorized;

    /**
     * Paths such as "auth-sync/account" and "auth-sync/logout" are joined to this value by plain
     * concatenation, so it must end with a slash for them to resolve beneath it.
     */
    public String issuerUrl;
    public String clientId;

    public AuthDelegate(
            @NonNull Activity activity,
            Uri redirectUri,
            boolean authEnabled,
            RcAuth authConfig
    ) {
        this.activity = activity;

        customTabManager = new CustomTabManager(activity);

        this.authorizationService =
                new AuthorizationServiceExt(
                        activity,
                        AppAuthConfiguration.DEFAULT,
                        BrowserSelector.select(activity, AppAuthConfiguration.DEFAULT.getBrowserMatcher()),
                        customTabManager);

        authStateManager = AuthStateManager.getInstance(activity);

        // Seeded from the persisted state so the first notifyAuthStateChanged fires only when
        // authorization actually differs from startup.
        this.authorized = authStateManager.getCurrent().isAuthorized();

        this.redirectUri = redirectUri;

        this.prefs = activity.getSharedPreferences("AuthDelegate", Context.MODE_PRIVATE);

        // Restored before applyAuthConfig so the new configuration can be compared with the last
        // saved one.
        this.issuerUrl = prefs.getString("issuer_url", null);
        this.clientId = prefs.getString("client_id", null);

        // Runs last because it reads issuerUrl, clientId and the restored state.
        applyAuthConfig(authEnabled, authConfig);
    }

    public void addListener(@NonNull AuthStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull AuthStateChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns false only when auth is enabled, issuer and client id are unchanged, and the current
     * state already has a service configuration. Every other path resets state and returns true. When auth is
     * disabled, authConfig is never read.
     */
    public boolean applyAuthConfig(boolean authEnabled, RcAuth authConfig) {
        if (!authEnabled) {
            // Logout runs before clearState, so the server logout is queued with the current token
            // before the state is wiped.
            logout();
            authStateManager.clearState();

            saveAuthConfig(authEnabled, authConfig);

            return true;
        }
        // SSO enabled
        if (!authConfig.authIssuerUrl.equals(issuerUrl) || !authConfig.clientId.equals(clientId)) {
            logout();
            authStateManager.clearState();
        } else {
            // no issuer nor client id changed
            if (authStateManager.getCurrent().getAuthorizationServiceConfiguration() != null) {

                // we've already got a configuration
                return false;
            }
        }
        saveAuthConfig(authEnabled, authConfig);

        return true;
    }

    @SuppressLint("ApplySharedPref")
    public final void saveAuthConfig(boolean authEnabled, RcAuth authConfig) {
        if (!authEnabled) {
            issuerUrl = null;
            clientId = null;

            prefs.edit()
                .remove("issuer_url")
                .remove("client_id")
                .commit();
        } else {
            issuerUrl = authConfig.authIssuerUrl;
            clientId = authConfig.clientId;

            prefs.edit()
                .putString("issuer_url", issuerUrl)
                .putString("client_id", clientId)
                .commit();

            // Discovery completes asynchronously. Until onConfigurationFetched replaces the state,
            // the service configuration may stay null and loginViaWebForm throws.
            AuthorizationServiceConfiguration.fetchFromIssuer(
                    Uri.parse(issuerUrl),
                    (serviceConfiguration, ex) -> onConfigurationFetched(serviceConfiguration, ex));
        }
    }

    /**
     * On success, replaces the whole state with a fresh one built from the discovered
     * configuration, which drops any earlier tokens, and notifies listeners. On failure it only
     * logs and leaves the current state as it is.
     */
    private void onConfigurationFetched(
            AuthorizationServiceConfiguration serviceConfiguration,
            AuthorizationException ex) {
        if (ex != null) {
            LogUtils.logErrorWithThrowable("AuthDelegate", "failed to fetch configuration",
                    ex);
            return;
        }

        if (serviceConfiguration == null) {
            throw new AssertionError("serviceConfiguration is null");
        } else {
            AuthState authState = new AuthState(serviceConfiguration);
            authStateManager.replace(authState);

            notifyAuthStateChanged();
            notifyAccessTokenChanged();
        }
    }

    /**
     * Refreshes tokens if needed, then opens the issuer's account page in a custom tab that
     * carries the access token as a header.
     */
    public void openProfilePage() {
        authStateManager.getCurrent().performActionWithFreshTokens(authorizationService,
            (accessToken, idToken, ex) -> launchProfilePage(accessToken, idToken, ex));
    }

    private void launchProfilePage(
            String accessToken,
            String idToken,
            AuthorizationException ex
    ) {
        if (ex != null) {
            // A failed refresh clears the state and tells listeners, so the user appears logged
            // out.
            authStateManager.clearState();

            LogUtils.logWarningWithThrowable("AuthDelegate", "Error while refreshing access token.", ex);

            notifyAuthStateChanged();
            notifyAccessTokenChanged();

            Toast.makeText(activity, R.string.cannot_launch_profile_page, Toast.LENGTH_SHORT)
                    .show();

            return;
        }

        Uri launchUri = Uri.parse(issuerUrl + "auth-sync/account");

        // The callback is created before createSession returns, so this holder lets it read the
        // session it belongs to once the outer code has stored it.
        AtomicReference<CustomTabsSession> sessionRef = new AtomicReference<>();

        sessionRef.set(customTabManager.createSession(new CustomTabsCallback() {
            @Override
            public void onRelationshipValidationResult(
                    int relation,
                    @NonNull Uri requestedOrigin,
                    boolean success,
                    @Nullable Bundle extras) {
                super.onRelationshipValidationResult(relation, requestedOrigin, success, extras);

                // This runs asynchronously after validateRelationship below. The page is launched
                // only from here, and only on success.
                if (!success) {
                    LogUtils.logError("AuthDelegate", "Failed to validate relationship with uri: " + requestedOrigin);

                    Toast.makeText(getActivity(AuthDelegate.this), R.string.cannot_launch_profile_page, Toast.LENGTH_SHORT)
                            .show();

                    return;
                }

                LogUtils.logInfo("AuthDelegate", "Successfully validated relationship with uri: " + requestedOrigin);

                CustomTabsSession session = sessionRef.get();

                CustomTabsIntent.Builder intentBuilder =
                        new CustomTabsIntent.Builder(session);

                CustomTabsIntent customTabsIntent = intentBuilder
                        .build();

                // Passes the access token to the browser as an extra request header
                Bundle headers = new Bundle();
                headers.putString("authorization", accessToken);
                // The headers bundle rides on the custom tab intent; buildBrowserIntent uses this
                // intent only when the chosen browser supports custom tabs.
                customTabsIntent.intent.putExtra("com.android.browser.headers", headers);

                Intent intent = buildIntentFor(AuthDelegate.this, getAuthorizationService(AuthDelegate.this), customTabsIntent, launchUri);
                try {
                    ContextCompat.startActivity(getActivity(AuthDelegate.this), intent, null);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(AuthDelegate.this), R.string.no_browser_apps_installed, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }, launchUri));

        // createSession can return null when the custom tabs client is not yet bound, and then no
        // validation or launch happens.
        CustomTabsSession session = sessionRef.get();

        if (session == null) {
            LogUtils.logError("AuthDelegate", "Skipping validation: custom tabs client is not ready yet");

            Toast.makeText(activity, R.string.cannot_launch_profile_page, Toast.LENGTH_SHORT)
                    .show();

            return;
        }

        // This only requests validation; the outcome arrives in onRelationshipValidationResult
        // above. A false result means the request could not be sent.
        boolean success = session.validateRelationship(CustomTabsService.RELATION_USE_AS_ORIGIN, launchUri, null);

        if (!success) {
            LogUtils.logWarning("AuthDelegate", "Failed to request validation with uri: " + launchUri);

            Toast.makeText(activity, R.string.cannot_launch_profile_page, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Static helper that lets the anonymous callback reach buildBrowserIntent.
     */
    public static Intent buildIntentFor(AuthDelegate authDelegate, AuthorizationService authorizationService, CustomTabsIntent customTabsIntent, Uri launchUri) {
        return authDelegate.buildBrowserIntent(authorizationService, customTabsIntent, launchUri);
    }

    /**
     * Uses the browser AppAuth selected. It returns the custom tab intent when that browser
     * supports custom tabs and a plain VIEW intent otherwise, pinned to the browser's package in
     * both cases. With no browser, it throws ActivityNotFoundException, which the launch path
     * catches to show a toast.
     */
    public final Intent buildBrowserIntent(
            AuthorizationService authorizationService,
            CustomTabsIntent customTabsIntent,
            Uri launchUri) {
        BrowserDescriptor browser = authorizationService.getBrowserDescriptor();
        if (browser == null) {
            throw new ActivityNotFoundException();
        }

        Intent intent;
        if (browser.useCustomTab) {
            intent = customTabsIntent.intent;
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
        }
        intent.setPackage(browser.packageName);
        intent.setData(launchUri);

        return intent;
    }

    /**
     * Refreshes tokens if needed, then queries the userinfo endpoint with the fresh access token.
     */
    public void fetchProfileInfo(@NonNull ProfileInfoListener listener) {
        authStateManager.getCurrent().performActionWithFreshTokens(authorizationService,
             (accessToken, idToken, ex) -> fetchProfileInfoFor(listener, accessToken, idToken, ex));
    }

    private void fetchProfileInfoFor(
            ProfileInfoListener listener,
            String accessToken,
            String idToken,
            AuthorizationException ex
    ) {
        requestProfileInfo(accessToken, idToken, ex, listener);
    }

    /**
     * Sends a GET to the discovery document's userinfo endpoint. The listener receives, on the UI
     * thread, either the raw body or "FAILURE: " plus the I/O message, and auth-state listeners
     * are notified afterwards. A refresh error instead clears the state and reports nothing to the
     * profile listener. A null configuration only logs.
     */
    public final void requestProfileInfo(
            String accessToken,
            String idToken,
            AuthorizationException ex,
            @NonNull ProfileInfoListener listener
    ) {
        if (ex != null) {
            authStateManager.clearState();

            LogUtils.logWarningWithThrowable("AuthDelegate", "Error while fetching profile info.", ex);

            notifyAuthStateChanged();
            notifyAccessTokenChanged();

            return;
        }

        AuthorizationServiceConfiguration config =
                authStateManager.getCurrent().getAuthorizationServiceConfiguration();

        if (config == null) {
            LogUtils.logError("AuthDelegate", "fetchProfileInfo was called before the initialization process finished (or SSO is unavailable)");

            return;
        }

        AuthorizationServiceDiscovery discoveryDoc = config.discoveryDoc;
        if (discoveryDoc == null) {
            throw new AssertionError("fetchProfileInfo: discoveryDoc was null");
        }

        Uri userInfoEndpoint = discoveryDoc.getUserinfoEndpoint();
        if (userInfoEndpoint == null) {
            throw new AssertionError("fetchProfileInfo: userInfoEndpoint was null");
        }

        // A new client is built for each call; redirects are not followed, and the Shake
        // interceptor records the call.
        OkHttpClient client = new OkHttpClient.Builder()
                .followRedirects(false)
                .addNetworkInterceptor(new ShakeNetworkInterceptor())
                .build();

        Request request = new Request.Builder()
                .url(userInfoEndpoint.toString())
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();

        FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
            private void reportFailure(ProfileInfoListener listener, IOException ex) {
                listener.onProfileResult("FAILURE: " + ex.getMessage());
                triggerStateUpdate(AuthDelegate.this);
            }

            private void reportBody(ProfileInfoListener listener, String body) {
                listener.onProfileResult(body);
                triggerStateUpdate(AuthDelegate.this);
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException ex) {
                getActivity(AuthDelegate.this).runOnUiThread(() -> reportFailure(listener, ex));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read on OkHttp's callback thread and only the resulting string is
                // posted to the UI. Non-2xx bodies are delivered the same way.
                String body = response.body().string();
                getActivity(AuthDelegate.this).runOnUiThread(() -> reportBody(listener, body));
            }
        });
    }

    public static Activity getActivity(AuthDelegate authDelegate) {
        return authDelegate.activity;
    }

    public static AuthorizationService getAuthorizationService(AuthDelegate authDelegate) {
        return authDelegate.authorizationService;
    }

    public static void triggerStateUpdate(AuthDelegate authDelegate) {
        authDelegate.notifyAuthStateChanged();
    }

    /**
     * Waits on a latch until the callback of AppAuth's performActionWithFreshTokens fires. That
     * call refreshes the token when it has expired or when invalidateAccessToken flagged it. When
     * the state is not authorized or holds no token, it returns null or empty at once without a
     * refresh. It is annotated for worker threads because it blocks.
     */
    @Nullable
    @WorkerThread
    @Override
    public String getAccessToken() {
        String accessToken = null;
        if (authStateManager.getCurrent().isAuthorized()) {
            accessToken = authStateManager.getCurrent().getAccessToken();
        }
        if (accessToken == null || accessToken.isEmpty()) {
            return accessToken;
        }

        AtomicReference<String> token = new AtomicReference<>(accessToken);

        CountDownLatch buffer = new CountDownLatch(1);

        authStateManager.getCurrent().performActionWithFreshTokens(authorizationService,
                (accessToken1, idToken, ex) -> captureAccessToken(token, buffer, accessToken1, idToken, ex));

        try {
            buffer.await();
        } catch (InterruptedException ignore) {
            // Restores the interrupt flag and returns null. The interceptor then drops the
            // placeholder header and sends the request without a token.
            Thread.currentThread().interrupt();
            return null;
        }

        Activity activity = this.activity;

        if (activity != null) {
            // Posted to the UI thread because notifyAccessTokenChanged is a main-thread method
            // that calls listeners.
            activity.runOnUiThread(() -> notifyAccessTokenChanged());
        }

        // The token delivered to the callback, which may be null when the refresh failed, because
        // captureAccessToken ignores the exception.
        return token.get();
    }

    @Override
    public void invalidateAccessToken() {
        // Forces the next performActionWithFreshTokens to refresh, regardless of the token's
        // expiry.
        authStateManager.getCurrent().setNeedsTokenRefresh(true);
    }

    @MainThread
    public final void notifyAccessTokenChanged() {
        String accessToken = authStateManager.getCurrent().getAccessToken();

        for (AuthStateChangeListener listener: listeners) {
            listener.onAccessTokenChanged(accessToken);
        }
    }

    @MainThread
    public final void notifyAuthStateChanged() {
        // Listeners hear only transitions; a repeated call with unchanged authorization does
        // nothing.
        if (authStateManager.getCurrent().isAuthorized() == authorized) {
            return;
        }

        authorized = authStateManager.getCurrent().isAuthorized();

        for (AuthStateChangeListener listener: listeners) {
            listener.onAuthStateChanged();
        }
    }

    /**
     * The cached flag, which changes only when notifyAuthStateChanged runs.
     */
    public boolean isLoggedIn() {
        return authorized;
    }

    /**
     * Builds an authorization-code request with the openid, email and profile scopes and the UI
     * locale from resources. A non-null idpHint is sent as kc_idp_hint. It throws if discovery has
     * not yet produced a configuration, and the result comes back through onActivityResult.
     */
    public void loginViaWebForm(@Nullable String loginHint, @Nullable String idpHint) {
        AuthorizationServiceConfiguration config =
                authStateManager.getCurrent().getAuthorizationServiceConfiguration();

        if (config == null) {
            throw new java.lang.IllegalStateException("loginViaWebForm was called before the initialization process finished");
        }

        AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(
                    config,
                    clientId,
                    "code",
                    redirectUri
            );

        Map<String, String> additionalParameters = new HashMap<>();

        if (idpHint != null) {
            additionalParameters.put("kc_idp_hint", idpHint);
        }

        AuthorizationRequest authRequest = builder
                .setScope("openid email profile")
                .setLoginHint(loginHint)
                .setUiLocales(activity.getString(R.string.locale_id))
                .setAdditionalParameters(additionalParameters)
                .build();

        notifyAuthStateChanged();

        Intent authIntent = authorizationService.getAuthorizationRequestIntent(authRequest);

        // Request code 2392 is the one onActivityResult filters on.
        activity.startActivityForResult(authIntent, 2392);
    }

    /**
     * Does nothing when not authorized. Otherwise it queues a server logout through WorkManager,
     * which runs only with a network connection. It then replaces the state with one that keeps
     * the configuration and the last authorization response but no tokens. Listeners get the new
     * token, a logout message, then the auth-state change, in that order.
     */
    public void logout() {
        AuthState currentState = authStateManager.getCurrent();

        if (!currentState.isAuthorized()) {
            return;
        }

        String token = currentState.getAccessToken();

        // With a null token, no server logout is queued, but the local state is still reset.
        if (token != null) {
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            Data data = new Data.Builder()
                    .putString("url", issuerUrl + "auth-sync/logout")
                    .putString("token", token)
                    .build();

            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(LogoutSyncWorker.class)
                    .setConstraints(constraints)
                    .setInputData(data)
                    .build();

            WorkManager.getInstance(activity.getBaseContext()).enqueue(workRequest);
        }
        AuthorizationServiceConfiguration config =
                currentState.getAuthorizationServiceConfiguration();

        AuthState newState;
        if (config != null) {
            newState = new AuthState(config);
        } else {
            newState = new AuthState();
        }

        AuthorizationResponse lastResponse = currentState.getLastAuthorizationResponse();
        if (lastResponse != null) {
            newState.update(lastResponse, null);
        }

        authStateManager.replace(newState);

        notifyAccessTokenChanged();

        for (AuthStateChangeListener listener : listeners) {
            listener.showMessage(R.string.logout_ok);
        }

        notifyAuthStateChanged();
    }

    @MainThread
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes belong to other flows and are ignored.
        if (requestCode == 2392) {
            handleAuthResult(requestCode, resultCode, data);
        }
    }

    @MainThread
    public final void handleAuthResult(int requestCode, int resultCode, Intent data) {
        // On cancel, the state is left as it is; listeners get a message and the usual
        // notifications.
        if (resultCode == Activity.RESULT_CANCELED) {
            // user canceled login
            for (AuthStateChangeListener listener : listeners) {
                listener.showMessage(R.string.login_canceled);
            }

            notifyAuthStateChanged();
            notifyAccessTokenChanged();

            return;
        }

        // Both lookups return null when the intent lacks their extra. This makes three outcomes
        // below: a code to exchange, an error to show, or neither.
        AuthorizationResponse response = AuthorizationResponse.fromIntent(data);
        AuthorizationException ex = AuthorizationException.fromIntent(data);

        logAuthResponse(response, ex);

        if (response != null || ex != null) {
            authStateManager.updateAfterAuthorization(response, ex);
        }

        if (response != null && response.authorizationCode != null) {
            // authorization completed
            authStateManager.updateAfterAuthorization(response, ex);

            // The token exchange finishes asynchronously in onTokenResponse; the notifications
            // below report the state before it completes.
            exchangeCode(response);
        } else if (ex != null) {
            for (AuthStateChangeListener listener : listeners) {
                listener.showError("Authorization flow failed: " + ex.getMessage());
            }
        } else {
            for (AuthStateChangeListener listener : listeners) {
                listener.showError("No authorization state retained - reauthorization required");
            }
        }

        notifyAuthStateChanged();
        notifyAccessTokenChanged();
    }

    @MainThread
    public final void exchangeCode(AuthorizationResponse authorizationResponse) {
        // Turns the authorization code into tokens; the reply is handled by onTokenResponse.
        performTokenRequest(
                authorizationResponse.createTokenExchangeRequest(),
                (tokenResponse, ex) -> onTokenResponse(tokenResponse, ex));
    }


    @MainThread
    public final void performTokenRequest(
            TokenRequest request,
            AuthorizationService.TokenResponseCallback callback) {
        // Client authentication comes from the current state. If the method is unsupported,
        // listeners get a message and no request is sent.
        ClientAuthentication clientAuthentication;
        try {
            clientAuthentication = authStateManager.getCurrent().getClientAuthentication();
        } catch (ClientAuthentication.UnsupportedAuthenticationMethod ex) {
            LogUtils.logWarningWithThrowable("AuthDelegate", "Token request cannot be made, client authentication for the token endpoint "
                            + "could not be constructed (%s)", ex);

            for (AuthStateChangeListener listener : listeners) {
                listener.showMessage(R.string.login_unsupported_method);
            }

            return;
        }

        authorizationService.performTokenRequest(request, clientAuthentication, callback);
    }

    /**
     * Stores the token result, logs it, and posts the user-facing handling to the UI thread.
     */
    @WorkerThread
    public final void onTokenResponse(@Nullable TokenResponse response, @Nullable AuthorizationException ex) {
        authStateManager.updateAfterTokenResponse(response, ex);

        logTokenResponse(response, ex);

        Activity activity = this.activity;

        activity.runOnUiThread(() -> handleTokenExchangeResult(ex));
    }

    private void handleTokenExchangeResult(AuthorizationException ex) {
        // Success is judged by isAuthorized after the update. For example, an error of
        // "invalid_grant" yields "Authorization Code exchange failed: invalid_grant", and a null
        // exception leaves the suffix empty.
        if (!authStateManager.getCurrent().isAuthorized()) {
            final String message = "Authorization Code exchange failed: "
                    + ((ex != null) ? ex.error : "");

            listeners.stream().forEach(l -> l.showError(message));
        } else {
            listeners.stream().forEach(l -> l.showMessage(R.string.login_ok));
        }

        notifyAuthStateChanged();
        notifyAccessTokenChanged();
    }

    /**
     * The logged URL is the exception's errorUri when it has one, otherwise the authorization
     * endpoint from the response. An exception without errorUri and without a response logs
     * nothing.
     */
    public final void logAuthResponse(@Nullable AuthorizationResponse response, @Nullable AuthorizationException ex) {
        if (response == null && ex == null) {
            return;
        }

        String tokenUrl;
        if (ex != null && ex.errorUri != null) {
            tokenUrl = ex.errorUri.toString();
        } else if (response != null) {
            tokenUrl = response.request.configuration.authorizationEndpoint.toString();
        } else {
            return;
        }

        logTokenExchange(tokenUrl, response != null ? response.jsonSerialize() : null, ex);
    }

    /**
     * Same choice as logAuthResponse, but it falls back to the token endpoint.
     */
    public final void logTokenResponse(@Nullable TokenResponse response, @Nullable AuthorizationException ex) {
        if (response == null && ex == null) {
            return;
        }

        String tokenUrl;
        if (ex != null && ex.errorUri != null) {
            tokenUrl = ex.errorUri.toString();
        } else if (response != null) {
            tokenUrl = response.request.configuration.tokenEndpoint.toString();
        } else {
            return;
        }

        logTokenExchange(tokenUrl, response != null ? response.jsonSerialize() : null, ex);
    }

    /**
     * The status is the exception code, or "200" for a response. The "request" object is moved out
     * of the response JSON into the request body, and each token is redacted. If "request" is
     * missing, getJSONObject throws, so both body and response body stay empty.
     */
    public final void logTokenExchange(@NonNull String tokenUrl, @Nullable JSONObject response, @Nullable AuthorizationException ex) {
        String result;
        String code;
        String body = "";
        if (ex != null) {
            result = String.valueOf(ex.code);
            code = ex.errorDescription;
        } else if (response != null) {
            result = "200";

            try {
                body = response.getJSONObject("request").toString();
                response.remove("request");

                if (response.has("access_token")) {
                    response.put("access_token",
                            ShakeNetworkRequestFilter.redactAuthToken(response.getString("access_token")));
                }
                if (response.has("id_token")) {
                    response.put("id_token",
                            ShakeNetworkRequestFilter.redactAuthToken(response.getString("id_token")));
                }
                if (response.has("refresh_token")) {
                    response.put("refresh_token",
                            ShakeNetworkRequestFilter.redactAuthToken(response.getString("refresh_token")));
                }

                code = response.toString();
            } catch (JSONException e) {
                code = "";
            }
        } else {
            LogUtils.logWarning("AuthDelegate", "Trying to log auth response to shake, but response and exception are both null");
            return;
        }
        logNetworkRequest(tokenUrl, body, code, result);
    }

    /**
     * The method is always recorded as POST; code is the response body and result is the status.
     */
    public final void logNetworkRequest(String url, String body, String code, String result) {
        Shake.insertNetworkRequest(new NetworkRequestBuilder()
                .setUrl(url)
                .setStatusCode(result)
                .setMethod("POST")
                .setRequestBody(body)
                .setResponseBody(code)
                .setTimestamp(new Date()));
    }

    /**
     * Static helpers that send single messages, matching those used inline above, to one listener.
     */
    public static void notifyLoginCanceled(AuthStateChangeListener listener) {
        listener.showMessage(R.string.login_canceled);
    }

    public static void notifyAuthFailed(AuthorizationException ex, AuthStateChangeListener listener) {
        listener.showError("Authorization flow failed: " + ex.getMessage());
    }

    public static void notifyReauthRequired(AuthStateChangeListener listener) {
        listener.showError("No authorization state retained - reauthorization required");
    }

    public static void notifyUnsupportedMethod(AuthStateChangeListener listener) {
        listener.showMessage(R.string.login_unsupported_method);
    }

    public static void notifyLoginOk(AuthStateChangeListener listener) {
        listener.showMessage(R.string.login_ok);
    }

    public static void notifyError(String message, AuthStateChangeListener listener) {
        listener.showError(message);
    }

    /**
     * Stores the token before releasing the latch, so getAccessToken reads it once await returns.
     * The exception is ignored, so a failed refresh yields whatever token the callback passed,
     * possibly null.
     */
    public static void captureAccessToken(AtomicReference<String> token, CountDownLatch buffer, String accessToken1, String idToken, AuthorizationException ex) {
        token.set(accessToken1);
        buffer.countDown();
    }

    public static void notifyLogoutOk(AuthStateChangeListener listener) {
        listener.showMessage(R.string.logout_ok);
    }
}
