package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * Same pattern as the per-direction helper, applied one level up: a route and its list of
 * directions.
 */
public final class TransitRouteSchedule__JsonHelper {

    private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String value) {
        if (value == null) return null;
        try { return Enum.valueOf(enumClass, value); } catch (Exception x) { return null; }
    }
    public static TransitRouteSchedule parseFromJson(JsonParser jsonParser) {
        TransitRouteSchedule object = new TransitRouteSchedule();
        if (jsonParser.d() != JsonToken.START_OBJECT) {
            jsonParser.h0();
            return null;
        }
        while (jsonParser.w() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.c();
            jsonParser.w();
            processSingleField(object, fieldName, jsonParser);
            jsonParser.h0();
        }
        return object;
    }

    public static boolean processSingleField(TransitRouteSchedule object, String fieldName, JsonParser jsonParser) {
        if ("routeId".equals(fieldName)) {
            object.routeId = (jsonParser.d() != JsonToken.VALUE_NULL) ? jsonParser.k() : null;
            return true;
        }
        if ("alertIds".equals(fieldName)) {
            // A JSON null or a non-array value leaves alertIds null rather than empty.
            ArrayList<String> collection = null;
            if (jsonParser.d() == JsonToken.START_ARRAY) {
                collection = new ArrayList<String>();
                while (jsonParser.w() != JsonToken.END_ARRAY) {
                    String value = (jsonParser.d() == JsonToken.VALUE_NULL) ? null : jsonParser.k();
                    // Null strings in the array are dropped, so the list may be shorter than the
                    // input.
                    if (value != null) collection.add(value);
                }
            }
            object.alertIds = collection;
            return true;
        }
        if ("directions".equals(fieldName)) {
            ArrayList<TransitRouteScheduleForDirection> collection = null;
            // Direction entries that are not objects parse to null and are dropped.
            if (jsonParser.d() == JsonToken.START_ARRAY) {
                collection = new ArrayList<TransitRouteScheduleForDirection>();
                while (jsonParser.w() != JsonToken.END_ARRAY) {
                    TransitRouteScheduleForDirection value = TransitRouteScheduleForDirection__JsonHelper.parseFromJson(jsonParser);
                    if (value != null) collection.add(value);
                }
            }
            object.directions = collection;
            return true;
        }
        return false;
    }

    public static void serializeToJson(JsonGenerator jsonGenerator, TransitRouteSchedule object, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.A0();
        }
            // Null fields are omitted, so they round-trip as absent.
            if (object.routeId != null) {
                jsonGenerator.C0("routeId", object.routeId);
            }
            if (object.alertIds != null) {
                jsonGenerator.j("alertIds");
                jsonGenerator.z0();
                for (String _item : object.alertIds) {
                    if (_item != null) {
                        jsonGenerator.B0(_item);
                    }
                }
                jsonGenerator.f();
            }
            if (object.directions != null) {
                jsonGenerator.j("directions");
                jsonGenerator.z0();
                for (TransitRouteScheduleForDirection _item : object.directions) {
                    // Null list items are skipped, so the written array can be shorter than the
                    // list.
                    if (_item != null) {
                        TransitRouteScheduleForDirection__JsonHelper.serializeToJson(jsonGenerator, _item, true);
                    }
                }
                jsonGenerator.f();
            }
        if (writeStartAndEnd) {
            jsonGenerator.i();
        }
    }

    public static TransitRouteSchedule parseFromJson(String jsonString) {
        JsonParser jsonParser = JsonFactoryHolder.a.k(jsonString);
        jsonParser.w();
        return parseFromJson(jsonParser);
    }

    /**
     * A null object throws NullPointerException.
     */
    public static String serializeToJson(TransitRouteSchedule object) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.a.i(stringWriter);
        serializeToJson(jsonGenerator, object, true);
        jsonGenerator.close();
        return stringWriter.toString();
    }
}
