/*
 * Converts TransitSchedule objects to and from JSON through the Jackson streaming API. Parsing
 * walks one object: it reads each field name, steps to its value and dispatches to
 * processSingleField, which fills stopId, serviceDate, alertIds and schedules. The schedules array
 * is parsed element by element by TransitRouteSchedule__JsonHelper. Serialization mirrors this,
 * leaving out null strings and lists and writing each schedule as a complete nested object through
 * the same helper. The string overloads wrap the streaming methods with a parser or generator from
 * JsonFactoryHolder.APP_FACTORY.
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

public final class TransitSchedule__JsonHelper {
    public static TransitSchedule parseFromJson(JsonParser jsonParser) throws IOException {
        TransitSchedule modelObject = new TransitSchedule();

        // Any token other than an object start, including null, is skipped along with its
        // children, and the method returns null.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();

            processSingleField(modelObject, fieldName, jsonParser);

            // After an unhandled name the value is still current. For an object or array this
            // jumps to its closing token, so the loop resumes at the next field name instead of
            // reading the nested names as this object's.
            jsonParser.skipChildren();
        }

        return modelObject;
    }

    public static boolean processSingleField(TransitSchedule modelObject, String fieldName,
                                             JsonParser jsonParser) throws IOException {
        if ("stopId".equals(fieldName)) {
            modelObject.stopId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
                    ? jsonParser.getText() : null;
            return true;
        } else if ("serviceDate".equals(fieldName)) {
            modelObject.serviceDate = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
                    ? jsonParser.getText() : null;
            return true;
        } else if ("alertIds".equals(fieldName)) {
            List<String> collection0 = null;
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                collection0 = new ArrayList<String>();
                // The update clause resets item0 on each pass. Each nextToken steps onto one
                // element, and the loop stops at END_ARRAY.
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
        } else if ("schedules".equals(fieldName)) {
            // A non-array value leaves schedules null, while an empty array gives an empty list.
            List<TransitRouteSchedule> collection0 = null;
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                collection0 = new ArrayList<TransitRouteSchedule>();
                for (TransitRouteSchedule item0 = null; jsonParser.nextToken() != JsonToken.END_ARRAY; item0 = null) {
                    // The parser sits on the element's first token, so the nested helper consumes
                    // the whole element. Elements it returns as null are left out of the list.
                    item0 = TransitRouteSchedule__JsonHelper.parseFromJson(jsonParser);
                    if (item0 != null) {
                        collection0.add(item0);
                    }
                }
            }
            modelObject.schedules = collection0;
            return true;
        } else {
            // Unknown names return false and are not stored. parseFromJson ignores this result and
            // skips the value.
            return false;
        }
    }

    public static void serializeToJson(JsonGenerator jsonGenerator, TransitSchedule modelObject,
                                       boolean writeStartAndEndObjectTokens) throws IOException {
        if (writeStartAndEndObjectTokens) {
            jsonGenerator.writeStartObject();
        }

        if (modelObject.stopId != null) {
            jsonGenerator.writeStringField("stopId", modelObject.stopId);
        }
        if (modelObject.serviceDate != null) {
            jsonGenerator.writeStringField("serviceDate", modelObject.serviceDate);
        }
        // Null lists are omitted entirely, so they parse back as null. An empty list is written as
        // [] and parses back as an empty list.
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
        if (modelObject.schedules != null) {
            jsonGenerator.writeFieldName("schedules");
            jsonGenerator.writeStartArray();

            for (TransitRouteSchedule item0 : modelObject.schedules) {
                if (item0 != null) {
                    // Passes true so each schedule gets its own braces inside the array.
                    TransitRouteSchedule__JsonHelper.serializeToJson(jsonGenerator, item0,
                            true);
                }
            }

            jsonGenerator.writeEndArray();
        }
        if (writeStartAndEndObjectTokens) {
            jsonGenerator.writeEndObject();
        }
    }

    public static TransitSchedule parseFromJson(String json) throws IOException {
        JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(json);
        // Positions the parser on the first token, which the streaming overload requires to be
        // START_OBJECT.
        jsonParser.nextToken();

        return parseFromJson(jsonParser);
    }

    public static String serializeToJson(TransitSchedule modelObject) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
        serializeToJson(jsonGenerator, modelObject, true);
        // Flushes the generator into the writer before the text is taken.
        jsonGenerator.close();
        return stringWriter.toString();
    }

    /**
     * Maps a name to its enum constant, returning null when the name is null or matches no
     * constant.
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
