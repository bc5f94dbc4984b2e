/*
 * Builds the general settings screen from R.xml.preference. It fills the API-server and language
 * list preferences, removes entries that are not offered, and wires clicks for help reset,
 * version, licenses and history clearing. While resumed it listens to shared-preference changes:
 * icon size updates the app, a language change restarts through RestartActivity, and an API-server
 * change refreshes the summary and resets the dependent services. Static helpers clear the POI,
 * ticketing and map-tile caches on the calling thread or on a one-off background thread.
 */
package io.minovo.mobile.fragments.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.FlavorConstants;
import io.minovo.mobile.HelpManager;
import io.minovo.mobile.Prefs;
import io.minovo.mobile.activities.PreferencesActivity;
import io.minovo.mobile.activities.RestartActivity;
import io.minovo.mobile.alert.AlertManager;
import io.minovo.mobile.cache.CacheManager;
import io.minovo.mobile.config.ConfigManager;
import io.minovo.mobile.config.api.ApiServerConfig;
import io.minovo.mobile.fragments.base.BasePreferencesFragment;
import io.minovo.mobile.history.HistoryManager;
import io.minovo.mobile.map.overlay.CachingMapTileClient;
import io.minovo.mobile.pdfmap.api.StaticMapsServiceFactory;
import io.minovo.mobile.places.api.PlacesServiceFactory;
import io.minovo.mobile.utils.Language;
import io.minovo.mobile.utils.LocaleUtils;
import io.minovo.mobile.utils.LogUtils;

import java.util.EnumSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GeneralPreferencesFragment extends BasePreferencesFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Runs synchronously on the caller's thread; clearCachesAsync wraps it for use off the main
     * thread.
     */
    public static void clearCaches() {
        CacheManager.getInstance().getPoiCache().clearCache();
        CacheManager.getInstance().getTicketingCache().clear();

        // Clear map tile caches
        CachingMapTileClient.clearCache();
    }

    public static void clearCachesAsync() {
        // A new single-thread executor is created for each call. shutdown() still lets the
        // submitted task finish, then the thread ends; nothing waits for the result.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(GeneralPreferencesFragment::clearCaches);
        executor.shutdown();
    }

    /**
     * Its signature matches DialogInterface.OnClickListener, so it serves as the method reference
     * for the license dialog button.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public final void populateLanguageEntries() {
        final ListPreference languagePreference = (ListPreference) findPreference("pref_language");

        final EnumSet<Language> supportedLanguages = FlavorConstants.SUPPORTED_LANGUAGES;
        // The arrays are one longer than the supported set because slot 0 holds Language.DEFAULT;
        // with two supported languages both arrays have length 3. The rest follow EnumSet order,
        // which is enum declaration order.
        CharSequence[] entries = new CharSequence[supportedLanguages.size() + 1];
        CharSequence[] values = new CharSequence[supportedLanguages.size() + 1];

        entries[0] = getString(Language.DEFAULT.labelRes);
        values[0] = Language.DEFAULT.code;

        int i = 1;
        for (Language language : supportedLanguages) {
            entries[i] = getString(language.labelRes);
            values[i] = language.code;
            ++i;
        }

        languagePreference.setEntries(entries);
        languagePreference.setEntryValues(values);
    }

    public final void setupPreferenceValues() {
        final PreferenceCategory appParamsCategory = (PreferenceCategory) findPreference("appParameters");

        final ApiServerConfig apiServerConfig = ConfigManager.getInstance().getApiServerConfig();

        // API server preference
        if (getResources().getBoolean(R.bool.is_dispatcher)
                || getResources().getBoolean(R.bool.api_change_enabled)) {
            ListPreference apiServerPreference = (ListPreference) findPreference("api_server");
            // Display names and ids are kept in parallel arrays of the same length and order, so
            // the selected value is the server id.
            CharSequence[] entriesArray = new CharSequence[apiServerConfig.apiServers.size()];
            CharSequence[] entryValuesArray = new CharSequence[apiServerConfig.apiServers.size()];
            for (int index = 0; index < apiServerConfig.apiServers.size(); index++) {
                entriesArray[index] = apiServerConfig.apiServers.get(index).name;
                entryValuesArray[index] = apiServerConfig.apiServers.get(index).id;
            }
            apiServerPreference.setEntries(entriesArray);
            apiServerPreference.setEntryValues(entryValuesArray);
            apiServerPreference.setSummary(App.getInstance().getApiServer().name);
        } else {
            appParamsCategory.removePreference(findPreference("api_server"));
        }

        // Language
        populateLanguageEntries();

        //GeocoderType Preference
        appParamsCategory.removePreference((ListPreference) findPreference(Prefs.reverseGeocoderTypeKey));

        final Preference versionPreference = findPreference("pref_version");
        versionPreference.setSummary(App.appVersion);

        // Register preferences click listeners
        String[] prefsKey = new String[]{
                "pref_reset_help",
                "pref_version",
                "pref_license",
                "pref_clear_history"};
        // Each key must exist in the preference XML, because findPreference is dereferenced
        // directly.
        for (String key : prefsKey)
            findPreference(key).setOnPreferenceClickListener(this);

        // Disable shake when accelerometer sensor is not available in the device
        final SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // Without an accelerometer the shake option stays visible but cannot be changed.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)
            findPreference("pref_enable_shake").setEnabled(false);
    }

    /**
     * Count of version clicks in the current series, measured from the series' first click at
     * lastVersionClickTime; 0 means no click yet.
     */
    public int versionClickCount = 0;
    public long lastVersionClickTime = 0;

    public final void onVersionClicked(Preference preference) {
        preference.setSummary(App.userAgent);

        long clickTime = System.currentTimeMillis();
        // lastVersionClickTime is reset only when a series starts, so the 3000 ms window runs from
        // the first click. Clicks at 0, 500, 1000, 1500, 2000 and 2900 ms reach a count of 6 and
        // throw; a sixth click at 3001 ms starts a new series instead.
        if (lastVersionClickTime == 0 || clickTime - lastVersionClickTime > 3000) {
            lastVersionClickTime = clickTime;
            versionClickCount = 1;
        } else
            versionClickCount++;
        if (versionClickCount == 6)
            throw new RuntimeException("Exception is thrown manually (6 click on app version)");
    }

    public final void showClearHistoryDialog() {
        final AlertDialog.Builder dialog = HistoryManager.getInstance().buildClearDialog(
                getActivity(),
                GeneralPreferencesFragment::clearCachesAsync);
        // buildClearDialog can return null, in which case nothing is shown; clearCachesAsync is
        // handed over to run after history is cleared.
        if (dialog != null)
            dialog.show();
    }

    public final void showLicenses() {
        final WebView webView = new WebView(getActivity());

        final App app = App.getInstance();
        // The app locale is applied before the dialog is built, which it does not otherwise depend
        // on.
        LocaleUtils.applyLocaleToApp(app);

        final WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDefaultFontSize(15);

        // Loads the licence page from the app's bundled assets into the dialog's WebView.
        webView.loadUrl("file:///android_asset/open_source_licenses.html");

        new MaterialAlertDialogBuilder(getActivity())
                .setTitle(R.string.pref_license)
                .setView(webView)
                .setPositiveButton(getString(R.string.button_ok), GeneralPreferencesFragment::dismissDialog)
                .create()
                .show();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preference, rootKey);

        // Must follow setPreferencesFromResource, because it looks preferences up by key.
        setupPreferenceValues();
    }

    @Override
    public void onPause() {
        // The listener is registered in onResume and removed here, so changes are handled only
        // while the screen is in the foreground.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case "pref_reset_help":
                // Clears the favourites-help flag, turns help back on, forgets the shown screens
                // and clears alerts. The preference is then disabled, so it can't be pressed again
                // while this screen stays open.
                App.getInstance().getPreferences().edit().putBoolean("favorites_help_closed", false).apply();
                App.getInstance().getPreferences().edit().putBoolean("pref_show_help", true).apply();
                HelpManager.resetShownScreens();
                AlertManager.getInstance().clearAlerts();
                preference.setEnabled(false);
                break;
            case "pref_version":
                onVersionClicked(preference);
                break;
            case "pref_license":
                showLicenses();
                break;
            case "pref_clear_history":
                showClearHistoryDialog();
                break;
        }

        // Returning false leaves the click unconsumed, so default preference handling still runs.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Read through getAll() so a value of any type can be logged; a missing key logs an empty
        // string.
        Object value = prefs.getAll().get(key);
        LogUtils.logInfo("PreferencesFragment", "KEY: " + key + ", VALUE: " + (value != null ? value.toString() : ""));

        switch (key) {
            case "pref_icon_size":
                App.getInstance().setUseLargeIcons(prefs.getBoolean(key, false));
                break;

            case "pref_language":
                new StringBuilder().append("Language changed to: ").append(prefs.getString(key, ""));
                // commit() runs synchronously and finishes before RestartActivity.restart is
                // called.
                prefs.edit().commit();
                RestartActivity.restart(getActivity());
                break;

            case "api_server":
                new StringBuilder().append("API server changed to: ").append(prefs.getString(key, ""));
                // The summary is read back from App, not from the changed value, so it shows the
                // server App now reports.
                findPreference("api_server").setSummary(App.getInstance().getApiServer().name);
                // Reset services that depend on the API server
                PlacesServiceFactory.resetService();
                StaticMapsServiceFactory.invalidateStaticMapsService();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ((PreferencesActivity) getActivity()).getSupportActionBar().setTitle(R.string.action_settings);
    }
}
