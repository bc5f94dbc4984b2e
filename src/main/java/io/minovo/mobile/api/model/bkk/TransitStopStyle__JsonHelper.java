/*
 * Converts TransitStopStyle to and from JSON with the Jackson streaming API. The String parser
 * builds a parser from the shared JsonFactoryHolder.APP_FACTORY, moves it onto the first token and
 * hands it to the token-level parser. That parser walks the object's fields and passes each value
 * to processSingleField. Serializing writes only non-null fields, either as a standalone object or
 * into an object the caller has already opened.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public final class TransitStopStyle__JsonHelper {
    /**
     * Gives null both for a null name and for a name with no matching constant, because the
     * exception from Enum.valueOf is swallowed.
     */
    private static <T extends Enum<T>> T enumValue(Class<T> clz, String name) {
        if (name == null) {
            return null;
        }
        try {
            return Enum.valueOf(clz, name);
        } catch (Exception e) {
            return null;
        }
    }

    public static TransitStopStyle parseFromJson(JsonParser jsonParser) throws IOException {
        TransitStopStyle instance = new TransitStopStyle();
        // The parser must sit on START_OBJECT; for any other token, such as a JSON null or an
        // array, any nested value is skipped and the result is null, not an empty style.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Moves from the field name onto its value token, which processSingleField expects as
            // the current token.
            jsonParser.nextToken();
            processSingleField(instance, fieldName, jsonParser);
            // For an unrecognized field holding an object or array, this skips the whole value so
            // the loop resumes at the next field name. After colors the parser already sits on
            // END_ARRAY, so nothing is skipped there.
            jsonParser.skipChildren();
        }
        return instance;
    }

    /**
     * Returns true only for colors and image. For colors, a non-array value such as null or a
     * string leaves the list null, and null elements are dropped, so ["a", null, "b"] becomes [a,
     * b]. getText also accepts numbers, so 5 becomes "5".
     */
    public static boolean processSingleField(TransitStopStyle instance, String fieldName, JsonParser jsonParser) throws IOException {
        ArrayList<String> colors;
        if ("colors".equals(fieldName)) {
            colors = null;
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                colors = new ArrayList<String>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    String _value = null;
                    if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
                        _value = jsonParser.getText();
                    }
                    if (_value != null) {
                        colors.add(_value);
                    }
                }
            }
            instance.colors = colors;
            return true;
        } else if ("image".equals(fieldName)) {
            instance.image = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
            return true;
        }
        return false;
    }

    /**
     * Passing false writes only the fields, for embedding into an enclosing object. A null list or
     * image is omitted, null items in colors are skipped, and an empty list still writes
     * "colors":[].
     */
    public static void serializeToJson(JsonGenerator jsonGenerator, TransitStopStyle instance, boolean writeStartAndEndObjectTokens) throws IOException {
        if (writeStartAndEndObjectTokens) {
            jsonGenerator.writeStartObject();
        }
        if (instance.colors != null) {
            jsonGenerator.writeFieldName("colors");
            jsonGenerator.writeStartArray();
            for (String _item : instance.colors) {
                if (_item != null) {
                    jsonGenerator.writeString(_item);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (instance.image != null) {
            jsonGenerator.writeStringField("image", instance.image);
        }
        if (writeStartAndEndObjectTokens) {
            jsonGenerator.writeEndObject();
        }
    }

    public static TransitStopStyle parseFromJson(String jsonString) throws IOException {
        JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
        // Advances onto the first token, which must be START_OBJECT for the token-level parser to
        // return a style.
        jp.nextToken();
        return parseFromJson(jp);
    }

    public static String serializeToJson(TransitStopStyle instance) throws IOException {
        StringWriter sw = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
        serializeToJson(jsonGenerator, instance, true);
        // Closing flushes buffered output into the StringWriter, so the string is complete before
        // it is read.
        jsonGenerator.close();
        return sw.toString();
    }
}
