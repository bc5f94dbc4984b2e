/*
 * Converts PlacesRouteId to and from JSON objects with the keys id, routeId and score using
 * Jackson's streaming API. parseFromJson feeds each field to processSingleField, and
 * serializeToJson writes the same keys. The resolved route is not part of the JSON.
 */
package io.minovo.mobile.api.model.places;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class PlacesRouteId__JsonHelper {
    private static <T extends Enum<T>> T enumValue(Class<T> cls, String type) {
        if (type == null) {
            return null;
        }
        try {
            return (T) Enum.valueOf(cls, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null, after skipping the value, when the parser is not on START_OBJECT.
     */
    public static PlacesRouteId parseFromJson(JsonParser jp) throws IOException {
        PlacesRouteId instance = new PlacesRouteId();
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            return null;
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            jp.nextToken();
            processSingleField(instance, fieldName, jp);
            // Skips any unread nested value so the loop stays on field names.
            jp.skipChildren();
        }
        return instance;
    }

    /**
     * Unknown keys return false and are skipped by the caller, since there is no superclass helper
     * to delegate to. score uses getValueAsInt, which coerces the value: the string "42" gives 42,
     * while null or non-numeric text gives 0.
     */
    public static boolean processSingleField(PlacesRouteId instance, String fieldName, JsonParser jp) throws IOException {
        String str = null;
        if ("id".equals(fieldName)) {
            if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                str = jp.getText();
            }
            instance.id = str;
            return true;
        } else if ("routeId".equals(fieldName)) {
            if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                str = jp.getText();
            }
            instance.routeId = str;
            return true;
        } else if (!"score".equals(fieldName)) {
            return false;
        } else {
            instance.score = jp.getValueAsInt();
            return true;
        }
    }

    public static void serializeToJson(JsonGenerator g, PlacesRouteId instance, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            g.writeStartObject();
        }
        if (instance.id != null) {
            g.writeStringField("id", instance.id);
        }
        if (instance.routeId != null) {
            g.writeStringField("routeId", instance.routeId);
        }
        // score is written every time, even when it is 0, while null strings are omitted.
        g.writeNumberField("score", instance.score);
        if (writeStartAndEnd) {
            g.writeEndObject();
        }
    }

    public static String serializeToJson(PlacesRouteId object) throws IOException {
        StringWriter sw = new StringWriter();
        JsonGenerator g = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
        serializeToJson(g, object, true);
        g.close();
        return sw.toString();
    }

    public static PlacesRouteId parseFromJson(String jsonString) throws IOException {
        JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
        jp.nextToken();
        // Moves to the first token before parseFromJson checks it.
        return parseFromJson(jp);
    }
}
