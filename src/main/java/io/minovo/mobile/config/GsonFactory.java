package io.minovo.mobile.config;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.gsonfire.GsonFireBuilder;
import io.minovo.mobile.config.base.Auth;
import io.minovo.mobile.config.base.BasicAuth;

public class GsonFactory {

    public static Gson gson = null;

    public static synchronized Gson getGson() {
        if (gson != null) {
            return gson;
        }
        // Built once. Snake_case JSON keys map to camelCase fields, for example base_api_url to
        // baseApiUrl.
        gson = new GsonFireBuilder()
                .registerTypeSelector(Auth.class, GsonFactory::getAuthClass)
                .createGsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
        return gson;
    }

    /**
     * Chooses the Auth subclass from the "type" field. Unknown types select the abstract Auth,
     * which Gson cannot create, so a config naming one fails to load.
     * A missing "type" key throws NullPointerException, and a non-object element throws
     * IllegalStateException.
     */
    public static Class getAuthClass(JsonElement jsonElement) {
        final String authType = jsonElement.getAsJsonObject().get("type").getAsString();
        switch (authType) {
            case "basic":
                return BasicAuth.class;
            default:
                return Auth.class;
        }
    }
}
