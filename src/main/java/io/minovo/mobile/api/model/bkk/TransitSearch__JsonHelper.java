/*
 * Maps TransitSearch to and from JSON with the Jackson streaming API, covering only query,
 * stopIds, routeIds and alertIds. The resolved stop, station, route and alert lists are neither
 * read nor written, so a parsed object keeps them empty until resolveReference fills them.
 * parseFromJson walks one object, stepping from each name to its value and calling
 * processSingleField. serializeToJson writes the four fields in a fixed order and leaves out null
 * values. The string overloads create the parser or generator from JsonFactoryHolder.APP_FACTORY
 * and delegate to the streaming methods.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class TransitSearch__JsonHelper {
    public static TransitSearch parseFromJson(JsonParser jsonParser) throws IOException {
        // Created before the token check. When the current token is not an object start, the
        // object is discarded, the value is skipped and null is returned.
        TransitSearch modelObject = new TransitSearch();

        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Moves from the field name onto its value, which processSingleField expects to be
            // current.
            jsonParser.nextToken();

            processSingleField(modelObject, fieldName, jsonParser);

            // Skips nested structures that were left unread. Without it, the loop would step into
            // an unknown object- or array-valued field and treat its inner names and closing token
            // as this object's.
            jsonParser.skipChildren();
        }

        return modelObject;
    }

    public static boolean processSingleField(TransitSearch modelObject, String fieldName,
                                             JsonParser jsonParser) throws IOException {
        if ("query".equals(fieldName)) {
            // A JSON null clears query. Other scalars are stored as their text, so the number 12
            // becomes "12".
            modelObject.query = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
                    ? jsonParser.getText() : null;
            return true;
        } else if ("stopIds".equals(fieldName)) {
            // Only an array fills stopIds; any other value leaves it null. Null elements are
            // dropped, so ["s1", null, "s2"] yields [s1, s2].
            List<String> collection0 = null;
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                collection0 = new ArrayList<String>();
                for (String item0 = null; jsonParser.nextToken() != JsonToken.END_ARRAY; item0 = null) {
                    item0 = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL)
                            ? null : jsonParser.getText();
                    if (item0 != null) {
                        collection0.add(item0);
                    }
                }
            }
            modelObject.stopIds = collection0;
            return true;
        } else if ("routeIds".equals(fieldName)) {
            List<String> collection0 = null;
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                collection0 = new ArrayList<String>();
                for (String item0 = null; jsonParser.nextToken() != JsonToken.END_ARRAY; item0 = null) {
                    // Elements are stored via getText, so a numeric route ID such as 5 is kept as
                    // the string "5".
                    item0 = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL)
                            ? null : jsonParser.getText();
                    if (item0 != null) {
                        collection0.add(item0);
                    }
                }
            }
            modelObject.routeIds = collection0;
            return true;
        } else if ("alertIds".equals(fieldName)) {
            List<String> collection0 = null;
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                collection0 = new ArrayList<String>();
                // The loop ends on END_ARRAY, which skipChildren in the caller leaves in place, so
                // the next field is read normally.
                for (String item0 = null; jsonParser.nextToken() != JsonToken.END_ARRAY; item0 = null) {
                    item0 = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL)
                            ? null : jsonParser.getText();
                    if (item0 != null) {
                        collection0.add(item0);
                    }
                }
            }
            modelObject.alertIds = collection0;
            return true;
        } else {
            // Returns false for names outside the four fields, and the caller then skips their
            // values.
            return false;
        }
    }

    public static void serializeToJson(JsonGenerator jsonGenerator, TransitSearch modelObject,
                                       boolean writeStartAndEndObjectTokens) throws IOException {
        if (writeStartAndEndObjectTokens) {
            jsonGenerator.writeStartObject();
        }

        if (modelObject.query != null) {
            jsonGenerator.writeStringField("query", modelObject.query);
        }
        // Null lists are left out and parse back as null. Empty lists are written as [] and parse
        // back as empty lists.
        if (modelObject.stopIds != null) {
            jsonGenerator.writeFieldName("stopIds");
            jsonGenerator.writeStartArray();

            // Null elements are skipped on write, as on read, so they never survive a round trip.
            for (String item0 : modelObject.stopIds) {
                if (item0 != null) {
                    jsonGenerator.writeString(item0);
                }
            }

            jsonGenerator.writeEndArray();
        }
        if (modelObject.routeIds != null) {
            jsonGenerator.writeFieldName("routeIds");
            jsonGenerator.writeStartArray();

            for (String item0 : modelObject.routeIds) {
                if (item0 != null) {
                    jsonGenerator.writeString(item0);
                }
            }

            jsonGenerator.writeEndArray();
        }
        if (modelObject.alertIds != null) {
            jsonGenerator.writeFieldName("alertIds");
            jsonGenerator.writeStartArray();

            for (String item0 : modelObject.alertIds) {
                if (item0 != null) {
                    jsonGenerator.writeString(item0);
                }
            }

            jsonGenerator.writeEndArray();
        }

        if (writeStartAndEndObjectTokens) {
            jsonGenerator.writeEndObject();
        }
    }

    public static TransitSearch parseFromJson(String json) throws IOException {
        JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(json);
        // Steps onto the first token so the streaming overload can check for START_OBJECT. Text
        // holding a JSON null yields null.
        jsonParser.nextToken();

        return parseFromJson(jsonParser);
    }

    public static String serializeToJson(TransitSearch modelObject) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
        serializeToJson(jsonGenerator, modelObject, true);
        // Closing flushes buffered output into the StringWriter before its contents are read.
        jsonGenerator.close();
        return stringWriter.toString();
    }

    /**
     * Returns null for a null name or for one that matches no constant of enumType.
     */
    private static <T extends Enum<T>> T enumValue(Class<T> enumType, String value) {
        if (value == null) {
            return null;
        }
        try {
            return Enum.valueOf(enumType, value);
        } catch (Exception e) {
            return null;
        }
    }
}
