/*
 * Converts TransitRouteStyleIcon to and from JSON with Jackson's streaming API. parseFromJson
 * loops over the object's fields, lets processSingleField assign the four known ones, and skips
 * anything else. serializeToJson writes the string fields only when they are set but always writes
 * optional. The String overloads wrap both with a parser or generator from the shared APP_FACTORY.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class TransitRouteStyleIcon__JsonHelper {

    private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String value) {
        if (value == null) return null;
        try { return Enum.valueOf(enumClass, value); } catch (Exception x) { return null; }
    }
    /**
     * Returns null for a value that is not an object, which is how TransitRouteStyle__JsonHelper
     * turns a JSON null icon into a null field.
     */
    public static TransitRouteStyleIcon parseFromJson(JsonParser jsonParser) throws IOException {
        TransitRouteStyleIcon object = new TransitRouteStyleIcon();
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            processSingleField(object, fieldName, jsonParser);
            // Skips the whole value of a field that processSingleField did not take, when that
            // value is an object or array.
            jsonParser.skipChildren();
        }
        return object;
    }

    public static boolean processSingleField(TransitRouteStyleIcon object, String fieldName, JsonParser jsonParser) throws IOException {
        if ("type".equals(fieldName)) {
            // A JSON null maps to null, while numbers and booleans keep their text, such as "12".
            object.type = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
            return true;
        }
        if ("text".equals(fieldName)) {
            object.text = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
            return true;
        }
        if ("textColor".equals(fieldName)) {
            object.textColor = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
            return true;
        }
        if ("optional".equals(fieldName)) {
            // getValueAsBoolean returns true for true, for non-zero integers and for the text
            // "true". Null, false, 0 and other text give false, so a null value and false read the
            // same.
            object.optional = jsonParser.getValueAsBoolean();
            return true;
        }
        return false;
    }

    public static void serializeToJson(JsonGenerator jsonGenerator, TransitRouteStyleIcon object, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
            if (object.type != null) {
                jsonGenerator.writeStringField("type", object.type);
            }
            if (object.text != null) {
                jsonGenerator.writeStringField("text", object.text);
            }
            if (object.textColor != null) {
                jsonGenerator.writeStringField("textColor", object.textColor);
            }
            // optional is a primitive, so it is always written, even when false.
            jsonGenerator.writeBooleanField("optional", object.optional);
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }

    public static TransitRouteStyleIcon parseFromJson(String jsonString) throws IOException {
        JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
        // Moves onto the first token so the streaming overload sees START_OBJECT.
        jsonParser.nextToken();
        return parseFromJson(jsonParser);
    }

    public static String serializeToJson(TransitRouteStyleIcon object) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
        serializeToJson(jsonGenerator, object, true);
        jsonGenerator.close();
        return stringWriter.toString();
    }
}
