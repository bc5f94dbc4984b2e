/*
 * Reads and writes BKKPlace JSON by wrapping the shared AbstractPlace field logic with object
 * framing and string-based entry points.
 */
package io.minovo.mobile.api.model.places;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class BKKPlace__JsonHelper {

    private static <T extends Enum<T>> T enumValue(Class<T> cls, String str) {
        if (str == null) {
            return null;
        }
        try {
            return Enum.valueOf(cls, str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Expects the parser on START_OBJECT, otherwise it skips the value and returns null. For each
     * field the name is read, the parser moved onto its value, and skipChildren then passes over
     * any nested object or array the handler did not consume, so unknown fields are ignored.
     */
    public static BKKPlace parseFromJson(JsonParser jsonParser) throws IOException {
        BKKPlace BKKPlace = new BKKPlace();
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            processSingleField(BKKPlace, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return BKKPlace;
    }

    public static boolean processSingleField(BKKPlace obj, String str, JsonParser jsonParser) throws IOException {

        return AbstractPlace__JsonHelper.processSingleField(obj, str, jsonParser);
    }

    public static void serializeToJson(JsonGenerator jsonGenerator, BKKPlace BKKPlace, boolean z) throws IOException {
        if (z) {
            jsonGenerator.writeStartObject();
        }
        // Passes false because the object was already opened here; true would start a second,
        // nested object.
        AbstractPlace__JsonHelper.serializeToJson(jsonGenerator, BKKPlace, false);
        if (z) {
            jsonGenerator.writeEndObject();
        }
    }

    public static String serializeToJson(BKKPlace BKKPlace) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator generator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
        serializeToJson(generator, BKKPlace, true);
        // Closing flushes the generator so the writer holds the full text before it is read.
        generator.close();
        return stringWriter.toString();
    }

    /**
     * Moves onto the first token so the streaming parse finds START_OBJECT; text that is not an
     * object yields null.
     */
    public static BKKPlace parseFromJson(String str) throws IOException {
        JsonParser parser = JsonFactoryHolder.APP_FACTORY.createParser(str);
        parser.nextToken();
        return parseFromJson(parser);
    }
}
