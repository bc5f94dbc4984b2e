/*
 * Converts a coordinate point to and from JSON through a streaming Jackson parser and generator.
 * parseFromJson walks the object's fields and hands each to processSingleField, which reads only
 * "lat" and "lon". serializeToJson always writes both numbers. The string overloads create the
 * parser or generator from the shared application factory and delegate to the streaming methods.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class TransitCoordinatePoint__JsonHelper {
    /**
     * Resolves an enum constant by name, giving null for a null or unrecognized name.
     */
    private static <T extends Enum<T>> T enumValue(Class<T> cls, String name) {
        if (name == null) {
            return null;
        }
        try {
            return Enum.valueOf(cls, name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Requires the current token to be START_OBJECT, and returns null otherwise. Missing lat or
     * lon fields stay at 0.
     */
    public static TransitCoordinatePoint parseFromJson(JsonParser jsonParser) throws IOException {
        TransitCoordinatePoint transitCoordinatePoint = new TransitCoordinatePoint();
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            processSingleField(transitCoordinatePoint, fieldName, jsonParser);
            // Skips any nested value left unread, as under an unrecognized field.
            jsonParser.skipChildren();
        }
        return transitCoordinatePoint;
    }

    public static boolean processSingleField(TransitCoordinatePoint transitCoordinatePoint, String fieldName, JsonParser jsonParser) throws IOException {
        if ("lat".equals(fieldName)) {
            // The double is narrowed to float, keeping only about seven significant digits. A
            // value given with more digits is stored as the nearest float, not exactly.
            transitCoordinatePoint.lat = (float) jsonParser.getValueAsDouble();
            return true;
        } else if (!"lon".equals(fieldName)) {
            return false;
        } else {
            transitCoordinatePoint.lon = (float) jsonParser.getValueAsDouble();
            return true;
        }
    }

    /**
     * Both coordinates are always written, since floats cannot be null. An unset point is
     * therefore written as lat 0 and lon 0.
     */
    public static void serializeToJson(JsonGenerator jsonGenerator, TransitCoordinatePoint transitCoordinatePoint, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        jsonGenerator.writeNumberField("lat", transitCoordinatePoint.lat);
        jsonGenerator.writeNumberField("lon", transitCoordinatePoint.lon);
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }

    public static String serializeToJson(TransitCoordinatePoint transitCoordinatePoint) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
        serializeToJson(jsonGenerator, transitCoordinatePoint, true);
        // Closing flushes buffered output so the writer holds the complete JSON.
        jsonGenerator.close();
        return stringWriter.toString();
    }

    public static TransitCoordinatePoint parseFromJson(String json) throws IOException {
        JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(json);
        // Moves onto the first token, as required by the streaming overload; empty input yields
        // null.
        jsonParser.nextToken();
        return parseFromJson(jsonParser);
    }
}
