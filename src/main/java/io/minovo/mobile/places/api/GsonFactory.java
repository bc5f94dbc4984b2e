/*
 * Lazily builds one shared Gson with a date pattern, identity field naming and a DateDeserializer
 * for Date values, then returns that same instance on every later call.
 */
package io.minovo.mobile.places.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.minovo.mobile.pdfmap.api.DateDeserializer;

import java.util.Date;

public class GsonFactory {

    public static Gson instance;

    /**
     * Being synchronized keeps two concurrent first calls from building separate instances.
     */
    public static synchronized Gson getGson() {
        if(instance != null) return instance;

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
        instance = gsonBuilder.create();
        return instance;
    }

}
