/*
 * Converts TrackingEntry to and from JSON with Jackson's streaming API. The String parser
 * positions the parser on the first token, then the token-level parser walks the object and sends
 * each field to processSingleField, where only "message" is recognised. Serializing writes message
 * only when it is non-null, so null and empty objects round-trip as null.
 */
package io.minovo.mobile.api.model.places;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class TrackingEntry__JsonHelper
{
    private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String string) {
        if (string != null) {
            try {
                return Enum.valueOf(enumClass, string);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Input that is not an object returns null after its value is skipped. Unknown fields are
     * skipped whole, so in {"other":{"x":1},"message":"hi"} the message is still read.
     */
    public static TrackingEntry parseFromJson(JsonParser jsonParser) throws IOException {
        TrackingEntry parsed = new TrackingEntry();
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            processSingleField(parsed, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return parsed;
    }

    public static boolean processSingleField(TrackingEntry obj, String fieldName, JsonParser jsonParser)
            throws IOException {
        if ("message".equals(fieldName)) {
            // JSON null gives null. A number is stored as its text, for example 5 becomes "5".
            obj.message = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL)
                    ? null
                    : jsonParser.getValueAsString();
            return true;
        }
        return false;
    }

    /**
     * With a null message, this writes {} when writeStartAndEnd is true and nothing at all when it
     * is false.
     */
    public static void serializeToJson(JsonGenerator jsonGenerator, TrackingEntry obj, boolean writeStartAndEnd)
            throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (obj.message != null) {
            jsonGenerator.writeStringField("message", obj.message);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }

    public static String serializeToJson(TrackingEntry obj) throws IOException {
        StringWriter writer = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(writer);
        serializeToJson(jsonGenerator, obj, true);
        jsonGenerator.close();
        return writer.toString();
    }

    public static TrackingEntry parseFromJson(String json) throws IOException {
        JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(json);
        jsonParser.nextToken();
        return parseFromJson(jsonParser);
    }
}
