/*
 * Converts a bike rental station to and from JSON with a streaming Jackson parser and generator.
 * parseFromJson loops over the object's fields and hands each to processSingleField, which sets
 * strings as text and converts the coordinates and bike count to numbers. serializeToJson writes
 * the strings only when they are non-null, but always writes the three numeric fields. The string
 * overloads create the parser or generator from the shared application factory and delegate to the
 * streaming methods.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class TransitBikeRentalStation__JsonHelper {
    /**
     * Returns the matching enum constant, or null for a null or unknown name.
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
     * Returns null when the current token is not the start of an object. After skipping that
     * value, the parser is left past it.
     */
    public static TransitBikeRentalStation parseFromJson(JsonParser jsonParser) throws IOException {
        TransitBikeRentalStation transitBikeRentalStation = new TransitBikeRentalStation();
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Steps from the field name to its value before dispatching.
            jsonParser.nextToken();
            processSingleField(transitBikeRentalStation, fieldName, jsonParser);
            // Skips any nested object or array value that was not consumed, for example under an
            // unknown field name.
            jsonParser.skipChildren();
        }
        return transitBikeRentalStation;
    }

    /**
     * Returns false for names other than the six station fields. The return value is not used by
     * parseFromJson.
     */
    public static boolean processSingleField(TransitBikeRentalStation transitBikeRentalStation, String fieldName, JsonParser jsonParser) throws IOException {
        if ("id".equals(fieldName)) {
            transitBikeRentalStation.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
            return true;
        } else if ("lat".equals(fieldName)) {
            // getValueAsDouble also converts numeric text, so "47.5" gives 47.5, while null or a
            // non-convertible value gives 0.0.
            transitBikeRentalStation.lat = jsonParser.getValueAsDouble();
            return true;
        } else if ("lon".equals(fieldName)) {
            transitBikeRentalStation.lon = jsonParser.getValueAsDouble();
            return true;
        } else if ("name".equals(fieldName)) {
            transitBikeRentalStation.name = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
            return true;
        } else if ("code".equals(fieldName)) {
            transitBikeRentalStation.code = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
            return true;
        } else if (!"bikes".equals(fieldName)) {
            return false;
        } else {
            // Uses the same lenient conversion, so a missing-number value such as null leaves the
            // count at 0, which isEmpty treats as no bikes.
            transitBikeRentalStation.bikes = jsonParser.getValueAsInt();
            return true;
        }
    }

    public static void serializeToJson(JsonGenerator jsonGenerator, TransitBikeRentalStation transitBikeRentalStation, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        String id = transitBikeRentalStation.id;
        if (id != null) {
            jsonGenerator.writeStringField("id", id);
        }
        // Primitive fields have no null state, so a station parsed without coordinates is written
        // back with lat and lon 0.0.
        jsonGenerator.writeNumberField("lat", transitBikeRentalStation.lat);
        jsonGenerator.writeNumberField("lon", transitBikeRentalStation.lon);
        String name = transitBikeRentalStation.name;
        if (name != null) {
            jsonGenerator.writeStringField("name", name);
        }
        String code = transitBikeRentalStation.code;
        if (code != null) {
            jsonGenerator.writeStringField("code", code);
        }
        jsonGenerator.writeNumberField("bikes", transitBikeRentalStation.bikes);
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }

    public static TransitBikeRentalStation parseFromJson(String json) throws IOException {
        JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(json);
        // Positions the parser on the first token, which the streaming overload expects to be
        // START_OBJECT.
        jsonParser.nextToken();
        return parseFromJson(jsonParser);
    }

    public static String serializeToJson(TransitBikeRentalStation transitBikeRentalStation) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
        serializeToJson(jsonGenerator, transitBikeRentalStation, true);
        // Flushes the buffered JSON into the StringWriter before its text is read.
        jsonGenerator.close();
        return stringWriter.toString();
    }
}
