/*
 * Converts ReverseGeocodeEntry to and from JSON with Jackson's streaming parser and generator.
 * parseFromJson(String) moves the parser onto the first token and hands it to the token-level
 * parseFromJson, which walks the object's fields and passes each value to processSingleField.
 * serializeToJson writes the same field names, omitting null strings and a null route list, and
 * the String overload runs it against a StringWriter. Parsing then serializing therefore keeps the
 * set fields, while the lazily built place is never part of the JSON.
 */
package io.minovo.mobile.api.model.places;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public final class ReverseGeocodeEntry__JsonHelper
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
     * The parser must already sit on the object's START_OBJECT token. For any other value,
     * skipChildren consumes a whole array or object, and the method returns null instead of a
     * partly filled entry.
     */
    public static ReverseGeocodeEntry parseFromJson(JsonParser jsonParser) throws IOException {
        ReverseGeocodeEntry parsed = new ReverseGeocodeEntry();
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        // Each pass moves onto a field name, reads it, then steps onto its value before dispatch.
        // skipChildren afterwards consumes a nested object or array that processSingleField left
        // unread, such as an unknown field's value, so the next nextToken lands on the following
        // field name. It does nothing when the value was a scalar or was fully read.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            processSingleField(parsed, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return parsed;
    }

    /**
     * Returns true when the name matched and the value was stored, and false for any other name,
     * leaving obj unchanged. Names are case-sensitive. Fields absent from the JSON keep their
     * defaults: null for strings and 0 for lat, lon and score.
     */
    public static boolean processSingleField(ReverseGeocodeEntry obj, String fieldName, JsonParser jsonParser)
            throws IOException {
        if ("id".equals(fieldName)) {
            // A JSON null gives null. A number is kept as its text, so an id of 42 becomes "42",
            // and an object or array gives null.
            obj.id = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
                    ? jsonParser.getValueAsString()
                    : null;
            return true;
        }
        if ("lat".equals(fieldName)) {
            // getDoubleValue needs a numeric token. A quoted "52.5" or a null here throws instead
            // of leaving lat at 0.
            obj.lat = (double) jsonParser.getDoubleValue();
            return true;
        }
        if ("lon".equals(fieldName)) {
            obj.lon = (double) jsonParser.getDoubleValue();
            return true;
        }
        if ("mainTitle".equals(fieldName)) {
            obj.mainTitle = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
                    ? jsonParser.getValueAsString()
                    : null;
            return true;
        }
        if ("subTitle".equals(fieldName)) {
            obj.subTitle = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
                    ? jsonParser.getValueAsString()
                    : null;
            return true;
        }
        if ("score".equals(fieldName)) {
            // getIntValue throws if the value is not a number or does not fit in an int.
            obj.score = jsonParser.getIntValue();
            return true;
        }
        if ("name".equals(fieldName)) {
            obj.name = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
                    ? jsonParser.getValueAsString()
                    : null;
            return true;
        }
        if ("country".equals(fieldName)) {
            obj.country = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
                    ? jsonParser.getValueAsString()
                    : null;
            return true;
        }
        if ("street".equals(fieldName)) {
            obj.street = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
                    ? jsonParser.getValueAsString()
                    : null;
            return true;
        }
        if ("housenumber".equals(fieldName)) {
            obj.housenumber = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
                    ? jsonParser.getValueAsString()
                    : null;
            return true;
        }
        if ("type".equals(fieldName)) {
            obj.type = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
                    ? jsonParser.getValueAsString()
                    : null;
            return true;
        }
        if ("category".equals(fieldName)) {
            obj.category = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
                    ? jsonParser.getValueAsString()
                    : null;
            return true;
        }
        if ("source".equals(fieldName)) {
            obj.source = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
                    ? jsonParser.getValueAsString()
                    : null;
            return true;
        }
        if ("routeIds".equals(fieldName)) {
            // Only an array produces a list. Null elements are dropped, so ["a", null, "b"]
            // becomes [a, b], while a null or any other non-array value leaves routeIds null. The
            // loop stops on END_ARRAY, which leaves nothing for the caller's skipChildren to
            // consume.
            ArrayList<String> collection = null;
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                collection = new ArrayList<String>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    String item = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL)
                            ? null
                            : jsonParser.getValueAsString();
                    if (item != null) {
                        collection.add(item);
                    }
                }
            }
            obj.routeIds = collection;
            return true;
        }
        if ("vertex".equals(fieldName)) {
            obj.vertex = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
                    ? jsonParser.getValueAsString()
                    : null;
            return true;
        }
        if ("locationSubType".equals(fieldName)) {
            obj.locationSubType = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
                    ? jsonParser.getValueAsString()
                    : null;
            return true;
        }
        // Unknown names are ignored here; the caller still skips their nested values.
        return false;
    }

    /**
     * With writeStartAndEnd false, only the fields are written, so a caller can place them inside
     * an object it opened itself. lat, lon and score are always written, even when 0, whereas null
     * strings are left out rather than written as JSON null.
     */
    public static void serializeToJson(JsonGenerator jsonGenerator, ReverseGeocodeEntry obj, boolean writeStartAndEnd)
            throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (obj.id != null) {
            jsonGenerator.writeStringField("id", obj.id);
        }
        jsonGenerator.writeNumberField("lat", obj.lat);
        jsonGenerator.writeNumberField("lon", obj.lon);
        if (obj.mainTitle != null) {
            jsonGenerator.writeStringField("mainTitle", obj.mainTitle);
        }
        if (obj.subTitle != null) {
            jsonGenerator.writeStringField("subTitle", obj.subTitle);
        }
        jsonGenerator.writeNumberField("score", obj.score);
        if (obj.name != null) {
            jsonGenerator.writeStringField("name", obj.name);
        }
        if (obj.country != null) {
            jsonGenerator.writeStringField("country", obj.country);
        }
        if (obj.street != null) {
            jsonGenerator.writeStringField("street", obj.street);
        }
        if (obj.housenumber != null) {
            jsonGenerator.writeStringField("housenumber", obj.housenumber);
        }
        if (obj.type != null) {
            jsonGenerator.writeStringField("type", obj.type);
        }
        if (obj.category != null) {
            jsonGenerator.writeStringField("category", obj.category);
        }
        if (obj.source != null) {
            jsonGenerator.writeStringField("source", obj.source);
        }
        // A null list is omitted, an empty list is written as [], and null items are skipped,
        // which matches the parser dropping nulls.
        if (obj.routeIds != null) {
            jsonGenerator.writeFieldName("routeIds");
            jsonGenerator.writeStartArray();
            for (String item : obj.routeIds) {
                if (item != null) {
                    jsonGenerator.writeString(item);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (obj.vertex != null) {
            jsonGenerator.writeStringField("vertex", obj.vertex);
        }
        if (obj.locationSubType != null) {
            jsonGenerator.writeStringField("locationSubType", obj.locationSubType);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * nextToken positions the parser on the first token, as the token-level overload requires. For
     * an empty string, the current token is null, so that overload returns null.
     */
    public static ReverseGeocodeEntry parseFromJson(String json) throws IOException {
        JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(json);
        jsonParser.nextToken();
        return parseFromJson(jsonParser);
    }

    /**
     * Closing the generator flushes its buffered output into the writer. Reading the writer before
     * close could return incomplete JSON.
     */
    public static String serializeToJson(ReverseGeocodeEntry obj) throws IOException {
        StringWriter writer = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(writer);
        serializeToJson(jsonGenerator, obj, true);
        jsonGenerator.close();
        return writer.toString();
    }
}
