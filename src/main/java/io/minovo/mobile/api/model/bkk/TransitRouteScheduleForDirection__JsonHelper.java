/*
 * Converts TransitRouteScheduleForDirection to and from JSON with Jackson's streaming parser and
 * generator. parseFromJson walks the object's fields, hands each to processSingleField, and then
 * skips whatever value that step did not consume, so unknown fields are ignored. Nested groups and
 * stopTimes entries are passed to the helpers of TransitScheduleGroup and TransitScheduleStopTime,
 * which are called the same way here for parsing and writing. The String overloads wrap the
 * streaming methods with a parser or generator from the shared APP_FACTORY.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class TransitRouteScheduleForDirection__JsonHelper {

    private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String value) {
        if (value == null) return null;
        try { return Enum.valueOf(enumClass, value); } catch (Exception x) { return null; }
    }
    /**
     * Expects the parser to stand on the object's first token, as the String overload arranges by
     * calling nextToken first. Any other token, VALUE_NULL included, yields null after that value
     * is skipped, and an array is skipped whole.
     */
    public static TransitRouteScheduleForDirection parseFromJson(JsonParser jsonParser) throws IOException {
        TransitRouteScheduleForDirection object = new TransitRouteScheduleForDirection();
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Moves from the field name to its value, which is where processSingleField expects
            // the parser to stand.
            jsonParser.nextToken();
            processSingleField(object, fieldName, jsonParser);
            // The boolean from processSingleField is not used here. For an unrecognised field
            // whose value is an object or array, this skip consumes it whole; after a handled
            // container the parser sits on the closing token and the skip does nothing.
            jsonParser.skipChildren();
        }
        return object;
    }

    /**
     * Returns true for directionId, groups or stopTimes after reading the value, and false for any
     * other name without moving the parser.
     */
    public static boolean processSingleField(TransitRouteScheduleForDirection object, String fieldName, JsonParser jsonParser) throws IOException {
        if ("directionId".equals(fieldName)) {
            // getText also gives the text of a number or boolean, so 5 becomes "5".
            object.directionId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
            return true;
        }
        if ("groups".equals(fieldName)) {
            HashMap<String, TransitScheduleGroup> map = null;
            // Any value other than an object, such as an array or null, leaves groups null rather
            // than an empty map.
            if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
                map = new HashMap<String, TransitScheduleGroup>();
                while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                    String key = jsonParser.getText();
                    jsonParser.nextToken();
                    // A null value keeps its key with a null entry. A value the nested helper
                    // rejects because it is not an object, such as 3, comes back null, and that
                    // key is dropped.
                    if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
                        map.put(key, null);
                        continue;
                    }
                    TransitScheduleGroup value = TransitScheduleGroup__JsonHelper.parseFromJson(jsonParser);
                    if (value != null) {
                        map.put(key, value);
                    }
                }
            }
            
            object.groups = map;
            return true;
        }
        if ("stopTimes".equals(fieldName)) {
            ArrayList<TransitScheduleStopTime> collection = null;
            // Elements that are JSON null or not objects come back null from the nested helper and
            // are left out, so [null, {...}] yields a one-element list.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                collection = new ArrayList<TransitScheduleStopTime>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    TransitScheduleStopTime value = TransitScheduleStopTime__JsonHelper.parseFromJson(jsonParser);
                    if (value != null) collection.add(value);
                }
            }
            object.stopTimes = collection;
            return true;
        }
        return false;
    }

    /**
     * With writeStartAndEnd false only the fields are written, so a caller can add them to an
     * object it has already opened. Null fields are left out instead of being written as JSON
     * null.
     */
    public static void serializeToJson(JsonGenerator jsonGenerator, TransitRouteScheduleForDirection object, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
            if (object.directionId != null) {
                jsonGenerator.writeStringField("directionId", object.directionId);
            }
            if (object.groups != null) {
                jsonGenerator.writeFieldName("groups");
                jsonGenerator.writeStartObject();
                for (Map.Entry<String, TransitScheduleGroup> entry : object.groups.entrySet()) {
                    // Keys must be non-null. A null value is written as JSON null, so it survives
                    // a round trip through the parser above.
                    jsonGenerator.writeFieldName(entry.getKey().toString());
                    if(entry.getValue() == null) {
                        jsonGenerator.writeNull();
                        continue;
                    }
                    TransitScheduleGroup__JsonHelper.serializeToJson(jsonGenerator, entry.getValue(), true);
                }
                jsonGenerator.writeEndObject();
            }
            if (object.stopTimes != null) {
                jsonGenerator.writeFieldName("stopTimes");
                jsonGenerator.writeStartArray();
                for (TransitScheduleStopTime _item : object.stopTimes) {
                    // Null list items are dropped, so the array written can be shorter than the
                    // list.
                    if (_item != null) {
                        TransitScheduleStopTime__JsonHelper.serializeToJson(jsonGenerator, _item, true);
                    }
                }
                jsonGenerator.writeEndArray();
            }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }

    public static TransitRouteScheduleForDirection parseFromJson(String jsonString) throws IOException {
        JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
        jsonParser.nextToken();
        return parseFromJson(jsonParser);
    }

    public static String serializeToJson(TransitRouteScheduleForDirection object) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
        serializeToJson(jsonGenerator, object, true);
        // Closing the generator flushes its buffer into the StringWriter; reading the writer
        // before this could miss output.
        jsonGenerator.close();
        return stringWriter.toString();
    }
}
