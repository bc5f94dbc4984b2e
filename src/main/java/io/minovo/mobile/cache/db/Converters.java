/*
 * Room type converters in symmetric pairs: Date to epoch milliseconds and back, and OpeningHours,
 * ticketing period lists, string lists and string maps to JSON text and back through one shared
 * Gson. The generic types go through TypeToken, so Gson restores the declared element types.
 */
package io.minovo.mobile.cache.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.minovo.mobile.api.model.bkk.TransitTicketingPeriod;
import io.minovo.mobile.api.model.poi.OpeningHours;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Column conversions of the cache's entities: dates as epoch milliseconds, structured fields as
 * JSON text. A null value is stored as NULL and read back as null.
 */
public class Converters {

    /**
     * Gson instances are thread-safe, so one static instance serves every converter.
     */
    private static final Gson gson = new Gson();

    @TypeConverter
    public static Long dateToLong(Date date) {
        // Example: a Date 1500 ms after the epoch is stored as 1500, and longToDate turns 1500
        // back into new Date(1500).
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static Date longToDate(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static String openingHoursToJson(OpeningHours openingHours) {
        return openingHours == null ? null : gson.toJson(openingHours);
    }

    @TypeConverter
    public static OpeningHours jsonToOpeningHours(String json) {
        return json == null ? null : gson.fromJson(json, OpeningHours.class);
    }

    @TypeConverter
    public static String periodsToJson(List<TransitTicketingPeriod> periods) {
        return periods == null ? null : gson.toJson(periods);
    }

    @TypeConverter
    public static List<TransitTicketingPeriod> jsonToPeriods(String json) {
        // The anonymous TypeToken subclass captures List<TransitTicketingPeriod>, so the elements
        // come back as TransitTicketingPeriod rather than as Gson's generic map objects.
        return json == null ? null : gson.fromJson(json, new TypeToken<List<TransitTicketingPeriod>>() {}.getType());
    }

    @TypeConverter
    public static String stringsToJson(List<String> strings) {
        return strings == null ? null : gson.toJson(strings);
    }

    @TypeConverter
    public static List<String> jsonToStrings(String json) {
        return json == null ? null : gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
    }

    @TypeConverter
    public static String stringMapToJson(HashMap<String, String> map) {
        return map == null ? null : gson.toJson(map);
    }

    @TypeConverter
    public static HashMap<String, String> jsonToStringMap(String json) {
        return json == null ? null : gson.fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType());
    }
}
