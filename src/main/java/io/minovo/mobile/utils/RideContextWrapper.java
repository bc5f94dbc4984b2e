package io.minovo.mobile.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps a context so that its resources resolve in the given language.
 */
public class RideContextWrapper extends ContextWrapper {

    public RideContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, String language) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));

        return new RideContextWrapper(context.createConfigurationContext(configuration));
    }
}
