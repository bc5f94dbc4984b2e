package io.minovo.mobile.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * A context whose resources use the app's language instead of the device's.
 */
public class RideContextWrapper extends ContextWrapper {

    public RideContextWrapper(Context base) {
        super(base);
    }

    /**
     * An empty or null language leaves the context as it is.
     */
    public static ContextWrapper wrap(Context context, String language) {
        if (language == null || language.isEmpty()) {
            return new RideContextWrapper(context);
        }
        Locale locale = new Locale(language);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return new RideContextWrapper(context.createConfigurationContext(configuration));
    }
}
