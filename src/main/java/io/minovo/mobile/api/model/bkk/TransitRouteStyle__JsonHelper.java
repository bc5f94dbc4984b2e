package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * groupId is primitive, so it defaults to 0 when absent and is always written.
 */
public final class TransitRouteStyle__JsonHelper {

    private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String value) {
        if (value == null) return null;
        try { return Enum.valueOf(enumClass, value); } catch (Exception x) { return null; }
    }
    public static TransitRouteStyle parseFromJson(JsonParser jsonParser) {
        TransitRouteStyle object = new TransitRouteStyle();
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

    public static boolean processSingleField(TransitRouteStyle object, String fieldName, JsonParser jsonParser) {
        if ("color".equals(fieldName)) {
            object.color = (jsonParser.d() != JsonToken.VALUE_NULL) ? jsonParser.k() : null;
            return true;
        }
        if ("icon".equals(fieldName)) {
            // A JSON null or a non-object value leaves icon null.
            object.icon = TransitRouteStyleIcon__JsonHelper.parseFromJson(jsonParser);
            return true;
        }
        if ("vehicleIcon".equals(fieldName)) {
            HashMap<String, String> map = null;
            // A non-object value leaves vehicleIcon null. Explicit null entries are kept, and a
            // repeated key keeps its last value.
            if (jsonParser.d() == JsonToken.START_OBJECT) {
                map = new HashMap<String, String>();
                while (jsonParser.w() != JsonToken.END_OBJECT) {
                    String key = jsonParser.k();
                    jsonParser.w();
                    if (jsonParser.d() == JsonToken.VALUE_NULL) {
                        map.put(key, null);
                        continue;
                    }
                    String value = (jsonParser.d() == JsonToken.VALUE_NULL) ? null : jsonParser.k();
                    if (value != null) {
                        map.put(key, value);
                    }
                }
            }
            
            object.vehicleIcon = map;
            return true;
        }
        if ("groupId".equals(fieldName)) {
            object.groupId = jsonParser.r();
            return true;
        }
        return false;
    }

    public static void serializeToJson(JsonGenerator jsonGenerator, TransitRouteStyle object, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.A0();
        }
            if (object.color != null) {
                jsonGenerator.C0("color", object.color);
            }
            // A null icon is omitted, not written as null.
            if (object.icon != null) {
                jsonGenerator.j("icon");
                TransitRouteStyleIcon__JsonHelper.serializeToJson(jsonGenerator, object.icon, true);
            }
            if (object.vehicleIcon != null) {
                jsonGenerator.j("vehicleIcon");
                jsonGenerator.A0();
                for (Map.Entry<String, String> entry : object.vehicleIcon.entrySet()) {
                    // A null key would throw here.
                    jsonGenerator.j(entry.getKey().toString());
                    if(entry.getValue() == null) {
                        jsonGenerator.k();
                        continue;
                    }
                    jsonGenerator.B0(entry.getValue());
                }
                jsonGenerator.i();
            }
            // Written unconditionally, so a missing groupId reads as 0 and comes back out as 0.
            jsonGenerator.t("groupId", object.groupId);
        if (writeStartAndEnd) {
            jsonGenerator.i();
        }
    }

    public static TransitRouteStyle parseFromJson(String jsonString) {
        JsonParser jsonParser = JsonFactoryHolder.a.k(jsonString);
        jsonParser.w();
        return parseFromJson(jsonParser);
    }

    /**
     * A null object throws NullPointerException.
     */
    public static String serializeToJson(TransitRouteStyle object) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.a.i(stringWriter);
        serializeToJson(jsonGenerator, object, true);
        jsonGenerator.close();
        return stringWriter.toString();
    }
}
