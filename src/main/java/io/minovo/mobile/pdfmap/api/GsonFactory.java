package io.minovo.mobile.pdfmap.api;

import com.google.gson.Gson;

/**
 * The PDF maps list and the local map index are read with the same Gson as the places API
 * (dates as yyyy-MM-dd HH:mm:ss).
 */
public class GsonFactory {

    public static Gson createGson() {
        return io.minovo.mobile.places.api.GsonFactory.getGson();
    }

}
