/*
 * Reads and writes TransitScheduleStopTime objects as JSON through the Jackson streaming parser
 * and generator. The string overloads create a parser or generator from
 * JsonFactoryHolder.APP_FACTORY and hand it to the streaming methods, which walk one object field
 * by field. processSingleField fills tripId, serviceDate, wheelchairAccessible and groupIds itself
 * and passes every other name to TransitStopTime__JsonHelper. Serialization works the same way: it
 * writes its own fields, then has that helper add more fields to the same open object.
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

public final class TransitScheduleStopTime__JsonHelper {
    /**
     * Expects the parser to sit on the object's opening token. Any other token, including a JSON
     * null, has its subtree skipped and yields null rather than an exception.
     */
    public static TransitScheduleStopTime parseFromJson(JsonParser jsonParser) throws IOException {
        TransitScheduleStopTime modelObject = new TransitScheduleStopTime();

        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Steps from the field name onto its value, so processSingleField sees the value token
            // as current.
            jsonParser.nextToken();

            processSingleField(modelObject, fieldName, jsonParser);

            // Skips any object or array that no handler read, such as a nested value under an
            // unknown name, so the next nextToken lands on the following field name. It does
            // nothing on scalars or on the END_ARRAY left after groupIds.
            jsonParser.skipChildren();
        }

        return modelObject;
    }

    /**
     * Returns true when this helper or the TransitStopTime helper consumed the name. The value
     * token must be current on entry.
     */
    public static boolean processSingleField(TransitScheduleStopTime modelObject, String fieldName,
                                             JsonParser jsonParser) throws IOException {
        if ("tripId".equals(fieldName)) {
            modelObject.tripId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
                    ? jsonParser.getText() : null;
            return true;
        } else if ("serviceDate".equals(fieldName)) {
            modelObject.serviceDate = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
                    ? jsonParser.getText() : null;
            return true;
        } else if ("wheelchairAccessible".equals(fieldName)) {
            // Jackson's getValueAsBoolean maps true, non-zero integers and the string "true" to
            // true, and a JSON null or other text to false.
            modelObject.wheelchairAccessible = jsonParser.getValueAsBoolean();
            return true;
        } else if ("groupIds".equals(fieldName)) {
            // A non-array value, such as null, leaves groupIds null. Null elements are dropped, so
            // ["a", null, "b"] becomes [a, b].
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
            modelObject.groupIds = collection0;
            return true;
        } else {
            return TransitStopTime__JsonHelper.processSingleField(modelObject, fieldName, jsonParser);
        }
    }

    public static void serializeToJson(JsonGenerator jsonGenerator, TransitScheduleStopTime modelObject,
                                       boolean writeStartAndEndObjectTokens) throws IOException {
        if (writeStartAndEndObjectTokens) {
            jsonGenerator.writeStartObject();
        }

        if (modelObject.tripId != null) {
            jsonGenerator.writeStringField("tripId", modelObject.tripId);
        }
        if (modelObject.serviceDate != null) {
            jsonGenerator.writeStringField("serviceDate", modelObject.serviceDate);
        }

        // Always written, because the primitive boolean has no absent state, unlike the
        // null-checked strings above.
        jsonGenerator.writeBooleanField("wheelchairAccessible", modelObject.wheelchairAccessible);

        if (modelObject.groupIds != null) {
            jsonGenerator.writeFieldName("groupIds");
            jsonGenerator.writeStartArray();

            for (String item0 : modelObject.groupIds) {
                if (item0 != null) {
                    jsonGenerator.writeString(item0);
                }
            }

            jsonGenerator.writeEndArray();
        }

        // Passes false so the delegate adds its fields inside this object instead of opening a
        // second one.
        TransitStopTime__JsonHelper.serializeToJson(jsonGenerator, modelObject, false);

        if (writeStartAndEndObjectTokens) {
            jsonGenerator.writeEndObject();
        }
    }

    public static TransitScheduleStopTime parseFromJson(String json) throws IOException {
        JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(json);
        // Advances to the first token so the streaming overload finds START_OBJECT current.
        jsonParser.nextToken();

        return parseFromJson(jsonParser);
    }

    public static String serializeToJson(TransitScheduleStopTime modelObject) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
        serializeToJson(jsonGenerator, modelObject, true);
        // Closing flushes buffered output into the StringWriter before its text is read.
        jsonGenerator.close();
        return stringWriter.toString();
    }

    /**
     * Yields null for a null name, or for a name the enum lacks, since Enum.valueOf throws in that
     * case.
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
