/*
 * Keeps one app-wide locale override and pushes it into Android resources. setAppLocale stores it
 * and sets the JVM default, so it must run before the apply methods; while the stored locale is
 * null every apply method does nothing. applyLocaleConfig rewrites the base context's resources,
 * and applyLocaleToWrapper overrides a single themed context.
 */
package io.minovo.mobile.utils;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import java.util.Locale;

public class LocaleUtils {
    public static Locale locale = null;

    public static void applyLocaleToApp(Application app) {
        applyLocaleConfig(app, app.getResources().getConfiguration());
    }

    public static void setAppLocale(Locale newLocale) {
        locale = newLocale;

        if (locale != null) {
            Locale.setDefault(locale);
        }
    }

    public static void applyLocaleConfig(Application app, Configuration configuration) {
        if (locale != null) {
            // Copied so the caller's configuration, often the live one from getResources(), is
            // left unchanged.
            Configuration updatedConfiguration = new Configuration(configuration);
            updatedConfiguration.locale = locale;
            Resources resources = app.getBaseContext().getResources();
            resources.updateConfiguration(updatedConfiguration, resources.getDisplayMetrics());
        }
    }

    public static void applyLocaleToWrapper(ContextThemeWrapper themeWrapper) {
        if (locale != null) {
            // The override holds only the locale and leaves every other setting alone; the
            // platform accepts it only before the wrapper first builds its resources.
            Configuration configuration = new Configuration();
            configuration.setLocale(locale);
            themeWrapper.applyOverrideConfiguration(configuration);
        }
    }
}
