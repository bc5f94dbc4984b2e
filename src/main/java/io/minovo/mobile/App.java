/*
 * Boots the app and holds process-wide state as an Application subclass. onCreate publishes the
 * singleton, configures the bug-reporting client, loads the default preferences, ensures stable
 * ids, applies the locale, installs the security provider and an RxJava error handler, and creates
 * the feature managers. It then runs preference migrations when the stored app version changes,
 * and finally configures the API clients from getApiServer. Other code reads and writes shared
 * state through the instance: the selected, minimum and maximum dates, map bounds, merged transit
 * metadata and the connection-message flags. Those flags are guarded by locking on the App
 * instance in ConnectionMessageThread and in the start and stop methods.
 */
package io.minovo.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvinor.shake.Shake;

import hu.webvalto.bkkfutar.disp.R;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.minovo.mobile.alert.AlertManager;
import io.minovo.mobile.api.ApiResourceService;
import io.minovo.mobile.api.model.bkk.TransitMetadata;
import io.minovo.mobile.api2.ApiClients;
import io.minovo.mobile.cache.CacheManager;
import io.minovo.mobile.config.ConfigManager;
import io.minovo.mobile.config.api.ApiServer;
import io.minovo.mobile.config.api.ApiServerConfig;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.filter.FilterManager;
import io.minovo.mobile.history.HistoryManager;
import io.minovo.mobile.migration.MigrationManager;
import io.minovo.mobile.pdfmap.PDFMapManager;
import io.minovo.mobile.uiservice.UiServiceManager;
import io.minovo.mobile.utils.AnalyticsScreenNameMap;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.Language;
import io.minovo.mobile.utils.LocaleUtils;
import io.minovo.mobile.utils.LogUtils;
import io.minovo.mobile.utils.ShakeNetworkRequestFilter;
import io.minovo.mobile.utils.TimeZoneTracker;
import io.minovo.openapi.clients.common.auth.AccessTokenProvider;

import java.io.File;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class App extends MultiDexApplication {

    /**
     * Timer thread for a connection message. After 30 seconds it clears messageActive and sets
     * messagePending; if interrupted while sleeping it clears both flags instead. Either branch
     * changes the flags only when this thread is still the one stored in messageThread, so a
     * replaced or stopped thread leaves newer state alone.
     */
    public class ConnectionMessageThread extends Thread {
        public ConnectionMessageThread() {}

        @Override
        public void run() {
            try {
                Thread.sleep(30000);
                // Locks on the App instance, the same monitor the synchronized start and stop
                // methods use, so the identity check and the flag updates cannot interleave with
                // them.
                synchronized (App.this) {
                    if (messageThread == this) {
                        setMessageActive(App.this, false);
                        setMessagePending(App.this, true);
                    }
                }
            } catch (InterruptedException ignored) {
                synchronized (App.this) {
                    if (messageThread == this) {
                        setMessageActive(App.this, false);
                        setMessagePending(App.this, false);
                    }
                }
            }
        }
    }

    public static boolean useLargeIcons;

    /**
     * Set at the start of onCreate and null before that; isCreated reports this, and getInstance
     * turns it into an exception.
     */
    public static App instance;

    public static String appVersion;

    public static String userAgent;

    public SharedPreferences prefs;

    public Date lastUpdate;

    /**
     * Optional bounds for selectable dates; a null bound leaves that side open (see
     * isDateInRange).
     */
    public Date minDate;
    public Date maxDate;
    public Date selectedDate;

    public Locale locale = null;

    public boolean introShown;

    public boolean shakeInitialized;
    public LatLngBounds mapBounds;
    public TransitMetadata transitMetadata;
    public int counter = 0;

    /**
     * messageActive is true while a timer thread runs, and messagePending becomes true when that
     * timer expires.
     */
    public boolean messageActive = false;
    public boolean messagePending = false;
    public ConnectionMessageThread messageThread = null;

    public UiServiceManager uiServiceManager;

    public AccessTokenProvider accessTokenProvider;

    public ReviewManager reviewManager = null;

    public static boolean isCreated() {
        return instance != null;
    }

    /**
     * Exact, case-sensitive comparison with the Language's code, so "hu" matches only a Language
     * whose code is "hu".
     */
    public static boolean isLanguage(String language, Language apiLanguage) {
        return apiLanguage.code.equals(language);
    }

    /**
     * Installed as the global RxJava error handler in onCreate. Undeliverable and interrupted
     * errors are only logged; every other error is passed to the current thread's uncaught
     * exception handler.
     */
    public static void handleRxError(Throwable e) {
        if (e instanceof UndeliverableException || e instanceof InterruptedException) {
            // Merely log undeliverable exceptions
            Log.e("RxJava", "Undeliverable exception received", e);
        } else {
            // Forward all others to current thread's uncaught exception handler
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Returns the parsed value or the given fallback. For example, "300" gives 300, while "abc",
     * "" or null make Integer.parseInt throw NumberFormatException, so the fallback is returned.
     */
    public static int parseIntOrDefault(String s, int i) {
        try {
            i = Integer.parseInt(s);
        } catch (NumberFormatException ignored) {
            // no action
        }
        return i;
    }

    /**
     * Returns the singleton instance of the application.
     */
    @NonNull
    public static App getInstance() {
        // Throws rather than returning null, so callers can rely on a non-null result; instance is
        // null only before onCreate has run.
        if (instance == null) {
            throw new RuntimeException("App.getInstance() is null - we probably ran into Android 6.0's auto backup issue");
        }
        return instance;
    }

    /**
     * Interrupts the timer and resets both flags in one locked step. When the interrupted thread
     * wakes, it finds messageThread already null, so it skips its own flag changes.
     */
    public synchronized void stopConnectionMessageThread() {
        if (messageThread != null) {
            messageThread.interrupt();
            messageThread = null;
            messagePending = false;
            messageActive = false;
        }
    }

    /**
     * Chooses the app locale from the "pref_language" preference. Nothing changes when the
     * preference is "default", the device language is supported and it equals the locale_id
     * resource. Otherwise an explicit preference such as "en" is used as is, and "default"
     * resolves to locale_id if that is supported, or else to the flavor's default language. The
     * result is stored in locale and applied to the configuration.
     */
    public final void updateLocale() {
        String prefLangId = prefs.getString("pref_language", "default");
        String globalLangId = Locale.getDefault().getLanguage();
        String localeId = getLocaleId();
        if (prefLangId.equals("default") && isSupportedLocale(globalLangId) &&
                globalLangId.equals(getLocaleId())) {
            // no change, pref lang is default and the localeId matches the default lang of the device
            return;
        }

        String languageCode = prefLangId;
        if (prefLangId.equals("default")) {
            // The fallback tests the locale_id resource, not the device language. With an
            // unsupported device language "de" and a supported locale_id "hu", the app uses "hu".
            if (isSupportedLocale(localeId)) {
                languageCode = localeId;
            } else {
                languageCode = FlavorConstants.DEFAULT_LANGUAGE.code;
            }
        }

        // From here on locale is non-null, which makes getLocale return it and
        // onConfigurationChanged reapply it.
        locale = new Locale(languageCode);
        LocaleUtils.setAppLocale(locale);
        Configuration config = getBaseContext().getResources().getConfiguration();
        LocaleUtils.applyLocaleConfig(this, config);
    }

    public boolean isMessageActive() {
        return messageActive;
    }

    public boolean isDispatcher() {
        return getResources().getBoolean(R.bool.is_dispatcher);
    }

    /**
     * True when any entry of the flavor's SUPPORTED_LANGUAGES has exactly this code.
     */
    public boolean isSupportedLocale(String language) {
        return FlavorConstants.SUPPORTED_LANGUAGES.stream().anyMatch(
                c -> isLanguage(language, c)
        );
    }

    public boolean isMapCenterMarkerEnabled() {
        return prefs.getBoolean("pref_map_center_marker", true);
    }

    /**
     * Both bounds are inclusive because before and after are strict, so a date equal to minDate or
     * maxDate is in range. A null date throws as soon as one bound is set.
     */
    public boolean isDateInRange(Date date) {
        if (minDate != null && date.before(minDate)) return false;
        if (maxDate != null && date.after(maxDate)) return false;
        return true;
    }

    /**
     * Persists the flag once; the in-memory field makes later calls return immediately.
     */
    public void markIntroShown() {
        if (introShown) return;

        prefs.edit().putBoolean(Prefs.INTRO_SHOWN, true).apply();
        introShown = true;
    }

    public void markReviewRequested() {
        prefs.edit().putBoolean("pref_review_requested", true).apply();
    }

    /**
     * Runs one-off preference fixes for each version threshold that the previous version lies
     * below. Versions are compared as strings, character by character, and a fresh install passes
     * "0", which sorts below every threshold here. For example, upgrading from "3.0.4" skips the
     * first four blocks and runs the "3.0.5", "4.0.0" and "4.9.0" blocks.
     */
    public final void migratePreferences(@NonNull String from, @NonNull String to) {
        if (from.compareTo("2.0.3") < 0) {
            clearTripPlanModes();
        }
        if (from.compareTo("2.0.2") < 0) {
            HelpManager.resetShownScreens();
        }
        if (from.compareTo("2.3.3") < 0
                && prefs.getString(Prefs.locationAccuracyKey, "high").equals("disabled")) {
            prefs.edit().putString(Prefs.locationAccuracyKey, "balanced").apply();
        }
        // Applies only when the target version is also below "3.2.0". Here a user who has both
        // WALK and BICYCLE mode keys loses the BICYCLE key.
        if (from.compareTo("3.0.2") < 0 && to.compareTo("3.2.0") < 0) {
            if (!prefs.getBoolean("trip_plan_modes", false)) {
                // no trip plan modes set
                return;
            }
            if (prefs.contains("trip_plan_mode_WALK")
                    && prefs.contains("trip_plan_mode_BICYCLE")) {
                prefs.edit().remove("trip_plan_mode_BICYCLE").apply();
            }
        }
        if (from.compareTo("3.0.5") < 0) {
            prefs.edit().remove("pref_force_list_mode").apply();
            prefs.edit().remove("instabug_message_received").apply();
            // set intro shown if it was set
            if (prefs.contains(Prefs.INTRO_SHOWN)) {
                prefs.edit().putBoolean(Prefs.INTRO_SHOWN, true).apply();
            }
        }
        if (from.compareTo("4.0.0") < 0) {
            prefs.edit().remove("trip_plan_walk").apply();
        }
        // Drops the location accuracy key entirely, and adds COACH as enabled for users who have
        // saved trip plan modes.
        if (from.compareTo("4.9.0") < 0) {
            prefs.edit().remove(Prefs.locationAccuracyKey).apply();
            if (prefs.getBoolean("trip_plan_modes", false)) {
                prefs.edit().putBoolean("trip_plan_mode_COACH", true).apply();
            }
        }
    }

    /**
     * Collects every removal in one editor and applies them together: the "trip_plan_modes" marker
     * plus each key starting with "trip_plan_mode_", such as "trip_plan_mode_WALK".
     */
    public final void clearTripPlanModes() {
        // remove all local trip plan mode entries
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("trip_plan_modes");
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("trip_plan_mode_")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public void setAccessTokenProvider(AccessTokenProvider accessTokenProvider) {
        this.accessTokenProvider = accessTokenProvider;
    }

    public void setMapBounds(LatLngBounds bounds) {
        mapBounds = bounds;
    }

    public void setLastUpdate(Date date) {
        lastUpdate = date;
    }

    public void setSelectedDate(Date date) {
        selectedDate = date;
    }

    public void setMaxDate(Date date) {
        maxDate = date;
    }

    public void setMinDate(Date date) {
        minDate = date;
    }

    /**
     * Returns true until markReviewRequested has stored "pref_review_requested"; because that flag
     * is persisted, the result stays false across restarts.
     */
    public boolean shouldRequestReview() {
        // don't show it if we have already requested a review
        if (prefs.getBoolean("pref_review_requested", false)) return false;

        return true;
    }

    /**
     * Starts a 30-second timer only when neither flag is set. A pending flag left by an expired
     * timer blocks new timers until stopConnectionMessageThread clears it.
     */
    public synchronized void startConnectionMessageThread() {
        if (messageActive || messagePending) {
            return;
        }
        messageActive = true;
        messageThread = new ConnectionMessageThread();
        messageThread.start();
    }

    /**
     * Keeps the first metadata received whole. Later metadata only replaces the alerts and alert
     * ids, so other fields such as the time zone stay from the first.
     */
    public void mergeTransitMetadata(TransitMetadata metadata) {
        if (transitMetadata == null) {
            transitMetadata = metadata;
        } else {
            transitMetadata.setAlerts(metadata.getAlerts());
            transitMetadata.setAlertIds(metadata.getAlertIds());
        }
    }

    public void setUseLargeIcons(boolean useLargeIcons) {
        App.useLargeIcons = useLargeIcons;
    }

    /**
     * Makes the metadata's time zone the JVM default, using "Europe/Budapest" when none is given;
     * an unknown id makes TimeZone.getTimeZone return GMT. The method does nothing before metadata
     * arrives. BKKUtils and TimeZoneTracker are touched only after the default is set.
     */
    public void applyTimeZone() {
        if (transitMetadata == null) return;

        String timeZone = transitMetadata.getTimeZone();
        if (TextUtils.isEmpty(timeZone)) timeZone = "Europe/Budapest";
        TimeZone.setDefault(TimeZone.getTimeZone(timeZone));

        BKKUtils.resetTimeZone();
        TimeZoneTracker.getInstance();
    }

    /**
     * Generates a random UUID on first launch; later calls keep the stored value.
     */
    public final void ensureAppId() {
        if (!prefs.contains("appId")) {
            prefs.edit().putString("appId", UUID.randomUUID().toString()).apply();
        }
    }

    public AccessTokenProvider getAccessTokenProvider() {
        return accessTokenProvider;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    /**
     * Resolves the API server from the ConfigManager config. Only builds with api_change_enabled
     * or is_dispatcher read the user's "api_server" choice; other builds resolve from an empty
     * selection. A stored value containing "://" is treated as a URL and mapped to the
     * best-matching server, and anything else is treated as an id or falls back to the default.
     * Whenever the stored selection differs from the resolved id it is overwritten, so a saved URL
     * becomes that server's id and the next call takes the id path.
     */
    public ApiServer getApiServer() {
        ApiServerConfig config = ConfigManager.getInstance().getApiServerConfig();

        boolean allowTestApi = getResources().getBoolean(R.bool.api_change_enabled)
                || getResources().getBoolean(R.bool.is_dispatcher);
        config.setUseTestApi(allowTestApi);

        String selectedServer = "";

        if (allowTestApi) {
            selectedServer = App.getInstance().getPreferences().getString("api_server", "");
        }

        ApiServer server;
        if (selectedServer.contains("://")) {
            // stored value is a URL, find the closest server
            server = config.findBestMatchingApiServer(selectedServer);
        } else {
            // just find active id or default
            server = config.getApiServerOrDefault(selectedServer);
        }

        if (!selectedServer.equals(server.id)) {
            App.getInstance().getPreferences().edit()
                    .putString("api_server", server.id)
                    .apply();
        }

        return server;
    }

    /**
     * locale is set only once updateLocale gets past its early return; until then this returns the
     * base context's configured locale.
     */
    public Locale getLocale() {
        if (locale != null) {
            return locale;
        }
        return getBaseContext().getResources().getConfiguration().locale;
    }

    @NonNull
    public String getLocaleId() {
        return getString(R.string.locale_id);
    }

    /**
     * The "locality" search mode labels the current location as a settlement. Every other mode,
     * including the default "place", uses the generic position label.
     */
    public int getPositionLabelResId() {
        String searchMode = getSearchMode();
        int currentPositionId;
        if ("locality".equals(searchMode)) {
            currentPositionId = R.string.current_settlement;
        } else {
            currentPositionId = R.string.current_position;
        }
        return currentPositionId;
    }

    /**
     * When a screen reader explores by touch, the list layout key is returned instead of the
     * default one.
     */
    public String getLayoutPreferenceKey() {
        AccessibilityManager manager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager.isEnabled() && manager.isTouchExplorationEnabled()) {
            return "pref_layout_list";
        } else {
            return "pref_layout_default";
        }
    }

    public synchronized FirebaseAnalytics getAnalytics() {
        return FirebaseAnalytics.getInstance(this);
    }

    /**
     * Reapplies the app locale after a system configuration change, but only when updateLocale has
     * set one; otherwise the system locale stays in effect.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (locale != null) {
            LocaleUtils.applyLocaleConfig(this, newConfig);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Published first so that getInstance works for everything created below, including
        // getApiServer.
        instance = this;

        // fix for Google bug #154855417
        SharedPreferences googlePrefs = getSharedPreferences("google_bug_154855417", MODE_PRIVATE);
        // The marker in a separate preferences file makes the ZoomTables.data deletion run only on
        // a launch where the marker is missing.
        if (!googlePrefs.contains("fixed")) {
            // Delete the problematic ZoomTables file if it exists
            File zoomTables = new File(getFilesDir(), "ZoomTables.data");
            //noinspection ResultOfMethodCallIgnored
            zoomTables.delete();
            googlePrefs.edit().putBoolean("fixed", true).apply();
        }

        // Turns off every automatic report trigger, the floating button and console logging before
        // the reporting client starts with the resource credentials.
        Shake.getReportConfiguration().setInvokeShakeOnShakeDeviceEvent(false);
        Shake.getReportConfiguration().setShowFloatingReportButton(false);
        Shake.getReportConfiguration().setInvokeShakeOnScreenshot(false);
        Shake.getReportConfiguration().setInvokeShakeOnRightEdgePan(false);
        Shake.getReportConfiguration().setConsoleLogsEnabled(false);
        Shake.getReportConfiguration().setSensitiveDataRedactionEnabled(false);
        Shake.start(this, getString(R.string.syvinor_client_id), getString(R.string.syvinor_secret_id));
        Shake.setNetworkRequestsFilter(new ShakeNetworkRequestFilter());
        shakeInitialized = false;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Persistent user id for the reporting client, made of a random UUID, "_" and the creation
        // time in milliseconds. It is generated on first launch and reused afterwards.
        String shakeUserId = prefs.getString("shake_id", null);

        if (shakeUserId == null) {
            shakeUserId = UUID.randomUUID().toString();
            shakeUserId += "_" + new Date().getTime();
            prefs.edit().putString("shake_id", shakeUserId).apply();
        }

        Shake.registerUser(shakeUserId);

        introShown = prefs.getBoolean(Prefs.INTRO_SHOWN, false);
        appVersion = BKKUtils.getAppVersion(this, false);
        userAgent = BKKUtils.getAppVersion(this, true);

        ensureAppId();

        // Placed after prefs is loaded, because updateLocale reads "pref_language" from it.
        updateLocale();

        setUseLargeIcons(prefs.getBoolean("pref_icon_size",
                getResources().getBoolean(R.bool.default_use_large_icons)));

        // Update the security provider
        try {
            // Failures are only logged, and startup continues with the existing provider.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play services is out of date, disabled, etc.
            Log.w("ApplicationContext", "Failed to install network provider", e);
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates a non-recoverable error; the ProviderInstaller is not able to install an up-to-date Provider.
            Log.w("ApplicationContext", "Failed to install network provider", e);
        }

        // Registered before the managers are created, so RxJava errors raised while they start go
        // through handleRxError.
        RxJavaPlugins.setErrorHandler(App::handleRxError);
        CacheManager.create(this);
        AlertManager.initialize(this);
        HistoryManager.create(this);
        FavoritesManager.create(this);
        FilterManager.initialize(this);
        BitmapManager.create(this);
        HelpManager.init(this);
        PDFMapManager.createInstance(this);

        uiServiceManager = new UiServiceManager(getBaseContext());

        ApiResourceService.setAuthUrl(getApiServer().getQueryApiUrl());

        // The new version is stored before migrating, so each version change triggers
        // migratePreferences once. A missing stored value counts as version "0".
        String lastVersion = prefs.getString("app_version", null);

        if (!appVersion.equals(lastVersion)) {
            prefs.edit().putString("app_version", appVersion).apply();
            migratePreferences(lastVersion == null ? "0" : lastVersion, appVersion);
        }

        MigrationManager.getInstance().migrateFavoriteRoutes();

        AnalyticsScreenNameMap.init();

        // print out current preferences
        Map<String, ?> allPrefs = prefs.getAll();
        // Logs every stored key and value at startup.
        for (Map.Entry<String, ?> entry : allPrefs.entrySet())
            LogUtils.logInfo("Preferences", "Preference: " + entry.getKey() + ": " + entry.getValue().toString());

        // ensureAppId has already stored "appId", so the fallback UUID applies only if that key
        // were missing.
        ApiClients.setGaClientId(prefs.getString("appId", UUID.randomUUID().toString()));
        ApiClients.setUserAgentVersion(appVersion);
        ApiClients.setApiServer(getApiServer(), getAccessTokenProvider());
    }

    /**
     * The interval is stored as a string: "3000" yields 3000, and a non-numeric value falls back
     * to 5000.
     */
    public int getListRefreshInterval() {
        String refresh = prefs.getString("pref_list_refresh_interval", "5000");
        return parseIntOrDefault(refresh, 5000);
    }

    public TransitMetadata getTransitMetadata() {
        return transitMetadata;
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    public String getSearchMode() {
        return prefs.getString(Prefs.reverseGeocoderTypeKey, "place");
    }

    /**
     * Created on first use and reused afterwards.
     */
    public ReviewManager getReviewManager() {
        if (reviewManager == null) {
            reviewManager = ReviewManagerFactory.create(getBaseContext());
        }
        return reviewManager;
    }

    public UiServiceManager getUiServiceManager() {
        return uiServiceManager;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public Date getMinDate() {
        return minDate;
    }

    public boolean isIntroShown() {
        return introShown;
    }

    public boolean hasPermission(@NonNull String permission) {
        return ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Static setters that ConnectionMessageThread calls while holding the App lock.
     */
    public static void setMessageActive(App app, boolean messageActive) {
        app.messageActive = messageActive;
    }

    public static void setMessagePending(App app, boolean messagePending) {
        app.messagePending = messagePending;
    }
}
