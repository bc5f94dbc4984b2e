/*
 * Converts TransitTripPlanContainer to and from JSON with Jackson's streaming API. parseFromJson
 * walks the top-level object and hands each field to processSingleField. That method reads
 * requestParameters itself as a string-to-string map and passes plan, error and metadata to their
 * own helpers. serializeToJson writes the same field names and omits null parts. The String
 * overloads wrap both directions with the shared application factory.
 */
package io.minovo.mobile.api.model.bkk.trip_plan;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class TransitTripPlanContainer__JsonHelper
{
    /**
     * Returns null for a null name or one with no matching constant, instead of throwing.
     */
    private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String value) {
        if (value == null) return null;
        try {
            return Enum.valueOf(enumClass, value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Expects the parser on START_OBJECT; for any other token it skips that value and returns
     * null, otherwise it returns with the parser on the matching END_OBJECT.
     */
    public static TransitTripPlanContainer parseFromJson(JsonParser jsonParser) throws IOException
    {
        TransitTripPlanContainer instance = new TransitTripPlanContainer();
        if (jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            processSingleField(instance, fieldName, jsonParser);
            // Skips the object or array value of an unknown field; after a consumed or scalar
            // value it does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    public static boolean processSingleField(TransitTripPlanContainer instance, String fieldName, JsonParser jsonParser) throws IOException
    {
        if ("requestParameters".equals(fieldName))
        {
            // A map is built only when the value is a JSON object; any other token, JSON null
            // included, sets requestParameters to null and replaces an earlier value.
            HashMap<String, String> map_requestParameters;
            if (jsonParser.getCurrentToken() == com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
                map_requestParameters = new HashMap<String, String>();
                while (jsonParser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
                    // At this point the current token is a FIELD_NAME, so getText returns the key.
                    String key_requestParameters = jsonParser.getText();
                    String value_requestParameters;
                    jsonParser.nextToken();
                    // A JSON null value is stored as a null entry, so the key still appears in the
                    // map.
                    if (jsonParser.getCurrentToken() == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
                        value_requestParameters = null;
                        map_requestParameters.put(key_requestParameters, value_requestParameters);
                        continue;
                    }
                    // Scalars are kept as their text, so a number 3 becomes "3" and true becomes
                    // "true"; a repeated key replaces the earlier entry.
                    value_requestParameters = (jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
                    if (value_requestParameters == null) continue;
                    map_requestParameters.put(key_requestParameters, value_requestParameters);
                }
            } else {
                map_requestParameters = null;
            }
            instance.requestParameters = map_requestParameters;
            return true;
        }
        if ("plan".equals(fieldName))
        {
            // Each nested helper receives the parser on the value token and consumes the whole
            // value.
            instance.plan = TransitTripPlan__JsonHelper.parseFromJson(jsonParser);
            return true;
        }
        if ("error".equals(fieldName))
        {
            instance.error = TransitTripPlanError__JsonHelper.parseFromJson(jsonParser);
            return true;
        }
        if ("metadata".equals(fieldName))
        {
            instance.metadata = TransitTripPlanMetadata__JsonHelper.parseFromJson(jsonParser);
            return true;
        }
        return false;
    }

    /**
     * With writeStartAndEnd false only the fields are written, for a caller that has already
     * opened the object.
     */
    public static void serializeToJson(JsonGenerator jsonGenerator, TransitTripPlanContainer instance, boolean writeStartAndEnd) throws IOException
    {
        if (writeStartAndEnd) jsonGenerator.writeStartObject();
        if (instance.requestParameters != null)
        {
            jsonGenerator.writeFieldName("requestParameters");
            jsonGenerator.writeStartObject();
            // Entries come out in HashMap iteration order; null values are written as JSON null,
            // which the parser reads back as null entries.
            for (Map.Entry<String, String> entry_instance_requestParameters : instance.requestParameters.entrySet()) {
                jsonGenerator.writeFieldName(entry_instance_requestParameters.getKey().toString());
                if (entry_instance_requestParameters.getValue() == null) {
                    jsonGenerator.writeNull();
                } else {
                    jsonGenerator.writeString((String) entry_instance_requestParameters.getValue());
                }
            }
            jsonGenerator.writeEndObject();
        }
        if (instance.plan != null)
        {
            jsonGenerator.writeFieldName("plan");
            TransitTripPlan__JsonHelper.serializeToJson(jsonGenerator, instance.plan, true);
        }
        if (instance.error != null)
        {
            jsonGenerator.writeFieldName("error");
            TransitTripPlanError__JsonHelper.serializeToJson(jsonGenerator, instance.error, true);
        }
        if (instance.metadata != null)
        {
            jsonGenerator.writeFieldName("metadata");
            TransitTripPlanMetadata__JsonHelper.serializeToJson(jsonGenerator, instance.metadata, true);
        }
        if (writeStartAndEnd) jsonGenerator.writeEndObject();
    }

    public static TransitTripPlanContainer parseFromJson(String jsonString) throws IOException {
        com.fasterxml.jackson.core.JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
        // Moves to the first token so the parser sits on START_OBJECT, as
        // parseFromJson(JsonParser) requires.
        jsonParser.nextToken();
        return parseFromJson(jsonParser);
    }

    public static String serializeToJson(TransitTripPlanContainer instance) throws IOException {
        java.io.StringWriter stringWriter = new java.io.StringWriter();
        com.fasterxml.jackson.core.JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
        serializeToJson(jsonGenerator, instance, true);
        // Closing flushes the generator into the StringWriter; without it the returned text could
        // be incomplete.
        jsonGenerator.close();
        return stringWriter.toString();
    }
}
