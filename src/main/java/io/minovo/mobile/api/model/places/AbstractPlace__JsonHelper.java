/*
 * Maps the six public fields of AbstractPlace to and from JSON with Jackson's streaming API, so
 * subclass helpers can delegate the shared fields here. Parsing handles one field at a time on a
 * parser already positioned at its value; writing can either open its own object or add fields to
 * one the caller has opened.
 */
package io.minovo.mobile.api.model.places;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AbstractPlace__JsonHelper {

    /**
     * Gives null both for a null name and for a name with no matching constant, instead of
     * throwing.
     */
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
     * Returns false for names it does not know, so the caller can skip that value; string fields
     * become null on a JSON null, while lat, lon and score fall back to 0 when the value cannot be
     * read as a number.
     */
    public static boolean processSingleField(AbstractPlace obj, String str, JsonParser jsonParser) throws IOException {
        if ("id".equals(str)) {
            obj.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
            return true;
        } else if ("lat".equals(str)) {
            obj.lat = jsonParser.getValueAsDouble();
            return true;
        } else if ("lon".equals(str)) {
            obj.lon = jsonParser.getValueAsDouble();
            return true;
        } else if ("mainTitle".equals(str)) {
            obj.mainTitle = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
            return true;
        } else if ("subTitle".equals(str)) {
            obj.subTitle = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
            return true;
        } else if (!"score".equals(str)) {
            return false;
        } else {
            obj.score = jsonParser.getValueAsInt();
            return true;
        }
    }

    /**
     * When z is false only the fields are written; null strings are left out, but lat, lon and
     * score are always written, even as 0.
     */
    public static void serializeToJson(JsonGenerator jsonGenerator, AbstractPlace AbstractPlace, boolean z) throws IOException {
        if (z) {
            jsonGenerator.writeStartObject();
        }
        if (AbstractPlace.id != null) {
            jsonGenerator.writeStringField("id", AbstractPlace.id);
        }
        jsonGenerator.writeNumberField("lat", AbstractPlace.lat);
        jsonGenerator.writeNumberField("lon", AbstractPlace.lon);
        if (AbstractPlace.mainTitle != null) {
            jsonGenerator.writeStringField("mainTitle", AbstractPlace.mainTitle);
        }
        if (AbstractPlace.subTitle != null) {
            jsonGenerator.writeStringField("subTitle", AbstractPlace.subTitle);
        }
        jsonGenerator.writeNumberField("score", AbstractPlace.score);
        if (z) {
            jsonGenerator.writeEndObject();
        }
    }
}
