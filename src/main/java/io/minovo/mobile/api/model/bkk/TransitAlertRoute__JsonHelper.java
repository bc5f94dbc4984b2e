/*
 * Converts TransitAlertRoute to and from JSON with Jackson's streaming API. parseFromJson walks an
 * object's fields and hands each value to processSingleField. serializeToJson writes only the
 * non-null fields. The String overloads create a parser or generator from the shared
 * JsonFactoryHolder factory and delegate to the streaming methods.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public final class TransitAlertRoute__JsonHelper {
    /**
     * Gives null for a null or unknown name instead of throwing.
     */
    private static <T extends Enum<T>> T enumValue(Class<T> cls, String s) {
        if (s == null) return null;
        try {
            return Enum.valueOf(cls, s);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * The parser must already sit on START_OBJECT. For any other token the value is skipped, which
     * does nothing for scalars, and null is returned.
     */
    public static TransitAlertRoute parseFromJson(JsonParser jsonParser) throws IOException {
        TransitAlertRoute object = new TransitAlertRoute();
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        // Each pass moves from the field name to its value and lets processSingleField consume it.
        // skipChildren then jumps past any object or array value left unread, for example an
        // unknown "foo": {"a":1}, so the next token is the next field name or END_OBJECT.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String field = jsonParser.getCurrentName();
            jsonParser.nextToken();
            processSingleField(object, field, jsonParser);
            jsonParser.skipChildren();
        }
        return object;
    }

    /**
     * Expects the parser on the field's value token. Returns true only for a recognised name; for
     * an unknown name it returns false and leaves the skipping to the caller.
     */
    public static boolean processSingleField(TransitAlertRoute object, String field, JsonParser jsonParser) throws IOException {
        if ("routeId".equals(field)) {
            object.routeId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
            return true;
        }
        if ("stopIds".equals(field)) {
            ArrayList<String> collection = null;
            // A null or scalar value leaves stopIds null. Null elements are dropped, so
            // ["a",null,"b"] becomes [a, b].
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                collection = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    String stopId;
                    if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
                        stopId = null;
                    } else {
                        stopId = jsonParser.getText();
                    }
                    if (stopId == null) continue;
                    collection.add(stopId);
                }
            }
            object.stopIds = collection;
            return true;
        }
        if ("header".equals(field)) {
            object.header = TranslatedString__JsonHelper.parseFromJson(jsonParser);
            return true;
        }
        if ("effectType".equals(field)) {
            object.effectType = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
            return true;
        }
        return false;
    }

    /**
     * With includeStartEnd false, only the fields are written, into an object the caller has
     * already opened. Null fields are omitted entirely rather than written as JSON null.
     */
    public static void serializeToJson(JsonGenerator jsonGenerator, TransitAlertRoute object, boolean includeStartEnd) throws IOException {
        if (includeStartEnd) {
            jsonGenerator.writeStartObject();
        }

        if (object.routeId != null) {
            jsonGenerator.writeStringField("routeId", object.routeId);
        }

        if (object.stopIds != null) {
            jsonGenerator.writeFieldName("stopIds");
            jsonGenerator.writeStartArray();
            for (String str : object.stopIds) {
                if (str == null) continue;
                jsonGenerator.writeString(str);
            }
            jsonGenerator.writeEndArray();
        }

        if (object.header != null) {
            jsonGenerator.writeFieldName("header");
            TranslatedString__JsonHelper.serializeToJson(jsonGenerator, object.header, true);
        }

        if (object.effectType != null) {
            jsonGenerator.writeStringField("effectType", object.effectType);
        }

        if (includeStartEnd) {
            jsonGenerator.writeEndObject();
        }
    }

    public static TransitAlertRoute parseFromJson(String str) throws IOException {
        JsonParser parser = JsonFactoryHolder.APP_FACTORY.createParser(str);
        // Moves the parser onto the first token, which the streaming parseFromJson expects to be
        // START_OBJECT.
        parser.nextToken();
        return parseFromJson(parser);
    }

    public static String serializeToJson(TransitAlertRoute object) throws IOException {
        StringWriter sw = new StringWriter();
        JsonGenerator generator = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
        serializeToJson(generator, object, true);
        // Closing flushes the generator's buffered output into the StringWriter before it is read.
        generator.close();
        return sw.toString();
    }
}
