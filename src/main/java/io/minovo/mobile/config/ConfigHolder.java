/*
 * Lazily loads one configuration object of a given class from an Android raw resource. It parses
 * the JSON with the shared Gson instance and then validates it. getConfig loads on its first call
 * and caches the result in the public config field, and later calls return that cached object.
 */
package io.minovo.mobile.config;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import com.google.gson.JsonParseException;

import io.minovo.mobile.App;
import io.minovo.mobile.config.base.Config;
import io.minovo.mobile.utils.IOUtils;

public class ConfigHolder<T extends Config> {

    @NonNull
    public final Class<T> configClass;

    @RawRes
    public final int rawResId;

    public T config;

    public ConfigHolder(@NonNull Class<T> configClass, @RawRes int rawResId) {
        this.configClass = configClass;
        this.rawResId = rawResId;
    }

    public T getConfig() {
        if (config == null) {
            try {
                // A failed load leaves config null, so the next call tries again.
                config = readRawConfig(rawResId);
            } catch (ConfigException e) {
                // Only ConfigException is wrapped here with the class name; any other exception
                // passes through unchanged.
                throw new RuntimeException("Unable to load configuration for class "
                        + configClass.getSimpleName(), e);
            }

        }
        return config;
    }

    @NonNull
    public final T readRawConfig(@RawRes int rawResId) {
        Resources resources = App.getInstance().getResources();
        String json = IOUtils.readToString(resources.openRawResource(rawResId));
        return parseConfig(json);
    }

    @NonNull
    public final T parseConfig(@NonNull String json) {
        T config;
        try {
            config = GsonFactory.getGson().fromJson(json, configClass);
        } catch (JsonParseException e) {
            throw new ConfigException(e);
        }
        // Gson returns null for empty input, which is reported here as a ConfigException.
        if (config == null) {
            throw new ConfigException("Configuration for " + configClass.getSimpleName() + " is null or empty");
        }
        config.validate();
        return config;
    }

}
