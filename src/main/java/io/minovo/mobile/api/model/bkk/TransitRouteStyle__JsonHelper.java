/*
 * Converts TransitRouteStyle to and from JSON with Jackson streaming. parseFromJson passes each
 * field to processSingleField, which reads color, the icon object through
 * TransitRouteStyleIcon__JsonHelper, the vehicleIcon string map and groupId; anything else is
 * skipped. serializeToJson mirrors this, writing the nested icon through the same icon helper and
 * always writing groupId. The String overloads add a parser or generator from the shared
 * APP_FACTORY.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public final class TransitRouteStyle__JsonHelper {

    private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String value) {
        if (value == null) return null;
        try { return Enum.valueOf(enumClass, value); } catch (Exception x) { return null; }
    }
    /**
     * Expects the parser on START_OBJECT; any other value is skipped and null comes back.
     */
    public static TransitRouteStyle parseFromJson(JsonParser jsonParser) throws IOException {
        TransitRouteStyle object = new TransitRouteStyle();
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            processSingleField(object, fieldName, jsonParser);
            // When processSingleField ignored a field whose value is an object or array, this
            // consumes it; for handled or scalar values it does nothing.
            jsonParser.skipChildren();
        }
        return object;
    }

    public static boolean processSingleField(TransitRouteStyle object, String fieldName, JsonParser jsonParser) throws IOException {
        if ("color".equals(fieldName)) {
            object.color = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
            return true;
        }
        if ("icon".equals(fieldName)) {
            // The icon helper returns null when the value is not an object, so "icon": null or
            // "icon": "x" leaves icon null.
            object.icon = TransitRouteStyleIcon__JsonHelper.parseFromJson(jsonParser);
            return true;
        }
        if ("vehicleIcon".equals(fieldName)) {
            HashMap<String, String> map = null;
            // A non-object vehicleIcon value, JSON null included, sets the field to null instead
            // of an empty map.
            if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
                map = new HashMap<String, String>();
                while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                    String key = jsonParser.getText();
                    jsonParser.nextToken();
                    // Null values are stored under their key, so {"bus": null} gives a map with
                    // one null entry, and the serializer writes it back as null.
                    if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
                        map.put(key, null);
                        continue;
                    }
                    // Non-string scalars keep their text, so {"bus": 3} maps bus to "3".
                    String value = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) ? null : jsonParser.getText();
                    if (value != null) {
                        map.put(key, value);
                    }
                }
            }
            
            object.vehicleIcon = map;
            return true;
        }
        if ("groupId".equals(fieldName)) {
            // getValueAsInt also converts numeric text ("7" gives 7) and truncates fractions. It
            // yields 0 for null, objects and text that is not a number.
            object.groupId = jsonParser.getValueAsInt();
            return true;
        }
        return false;
    }

    /**
     * Passing false for writeStartAndEnd emits only the fields, for callers that open and close
     * the object themselves.
     */
    public static void serializeToJson(JsonGenerator jsonGenerator, TransitRouteStyle object, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
            if (object.color != null) {
                jsonGenerator.writeStringField("color", object.color);
            }
            if (object.icon != null) {
                jsonGenerator.writeFieldName("icon");
                TransitRouteStyleIcon__JsonHelper.serializeToJson(jsonGenerator, object.icon, true);
            }
            if (object.vehicleIcon != null) {
                jsonGenerator.writeFieldName("vehicleIcon");
                jsonGenerator.writeStartObject();
                for (Map.Entry<String, String> entry : object.vehicleIcon.entrySet()) {
                    jsonGenerator.writeFieldName(entry.getKey().toString());
                    if(entry.getValue() == null) {
                        jsonGenerator.writeNull();
                        continue;
                    }
                    jsonGenerator.writeString(entry.getValue());
                }
                jsonGenerator.writeEndObject();
            }
            // groupId is a primitive and so is written every time, 0 included.
            jsonGenerator.writeNumberField("groupId", object.groupId);
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }

    public static TransitRouteStyle parseFromJson(String jsonString) throws IOException {
        JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
        jsonParser.nextToken();
        return parseFromJson(jsonParser);
    }

    public static String serializeToJson(TransitRouteStyle object) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
        serializeToJson(jsonGenerator, object, true);
        // close flushes buffered output into the StringWriter before its text is read.
        jsonGenerator.close();
        return stringWriter.toString();
    }
}
