/*
 * Holds the day-type map taken from transit metadata in one static field. getDayTypes returns null
 * until a load succeeds. A null metadata or null map keeps the previous value.
 */
package io.minovo.mobile.utils;

import io.minovo.mobile.api.model.bkk.TransitMetadata;

import java.util.HashMap;

public class ThisIsAHack {
    public static HashMap<String, String> dayTypes;

    public static HashMap<String, String> getDayTypes() {
        return dayTypes;
    }

    public static void loadDayTypes(TransitMetadata metadata) {
        if (metadata != null) {
            if (metadata.getDayTypes() != null) {
                dayTypes = metadata.getDayTypes();
            }
        }
    }
}
