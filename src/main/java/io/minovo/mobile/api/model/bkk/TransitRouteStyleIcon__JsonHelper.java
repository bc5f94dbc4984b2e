package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Three nullable strings plus a primitive flag.
 */
public final class TransitRouteStyleIcon__JsonHelper {

    private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String value) {
        if (value == null) return null;
        try { return Enum.valueOf(enumClass, value); } catch (Exception x) { return null; }
    }
    public static TransitRouteStyleIcon parseFromJson(JsonParser jsonParser) {
        TransitRouteStyleIcon object = new TransitRouteStyleIcon();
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

    public static boolean processSingleField(TransitRouteStyleIcon object, String fieldName, JsonParser jsonParser) {
        if ("type".equals(fieldName)) {
            object.type = (jsonParser.d() != JsonToken.VALUE_NULL) ? jsonParser.k() : null;
            return true;
        }
        if ("text".equals(fieldName)) {
            object.text = (jsonParser.d() != JsonToken.VALUE_NULL) ? jsonParser.k() : null;
            return true;
        }
        if ("textColor".equals(fieldName)) {
            object.textColor = (jsonParser.d() != JsonToken.VALUE_NULL) ? jsonParser.k() : null;
            return true;
        }
        if ("optional".equals(fieldName)) {
            // A missing optional field keeps the primitive default false.
            object.optional = jsonParser.l();
            return true;
        }
        return false;
    }

    public static void serializeToJson(JsonGenerator jsonGenerator, TransitRouteStyleIcon object, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.A0();
        }
            // Strings are omitted when null, but optional is always written, even when false.
            if (object.type != null) {
                jsonGenerator.C0("type", object.type);
            }
            if (object.text != null) {
                jsonGenerator.C0("text", object.text);
            }
            if (object.textColor != null) {
                jsonGenerator.C0("textColor", object.textColor);
            }
            jsonGenerator.e("optional", object.optional);
        if (writeStartAndEnd) {
            jsonGenerator.i();
        }
    }

    public static TransitRouteStyleIcon parseFromJson(String jsonString) {
        JsonParser jsonParser = JsonFactoryHolder.a.k(jsonString);
        jsonParser.w();
        return parseFromJson(jsonParser);
    }

    public static String serializeToJson(TransitRouteStyleIcon object) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.a.i(stringWriter);
        serializeToJson(jsonGenerator, object, true);
        jsonGenerator.close();
        return stringWriter.toString();
    }
}
