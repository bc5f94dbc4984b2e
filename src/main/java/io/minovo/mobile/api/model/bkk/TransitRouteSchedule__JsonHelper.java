/*
 * Converts TransitRouteSchedule to and from JSON with Jackson streaming, covering routeId, the
 * alertIds string list and a list of per-direction schedules. parseFromJson feeds each field to
 * processSingleField and skips any value left unread, so unknown fields are ignored. Each
 * directions element is read and written through TransitRouteScheduleForDirection__JsonHelper,
 * which in turn handles groups and stop times. The String overloads wrap the streaming methods
 * with a parser or generator from the shared APP_FACTORY.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public final class TransitRouteSchedule__JsonHelper {

    private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String value) {
        if (value == null) return null;
        try { return Enum.valueOf(enumClass, value); } catch (Exception x) { return null; }
    }
    /**
     * The parser must already stand on START_OBJECT. For any other current token the value is
     * skipped and null is returned, so a JSON null schedule parses to null.
     */
    public static TransitRouteSchedule parseFromJson(JsonParser jsonParser) throws IOException {
        TransitRouteSchedule object = new TransitRouteSchedule();
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            processSingleField(object, fieldName, jsonParser);
            // Consumes an unrecognised object or array value in full. After a scalar, or after a
            // container that processSingleField already read to its end, it moves nothing.
            jsonParser.skipChildren();
        }
        return object;
    }

    public static boolean processSingleField(TransitRouteSchedule object, String fieldName, JsonParser jsonParser) throws IOException {
        if ("routeId".equals(fieldName)) {
            object.routeId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
            return true;
        }
        if ("alertIds".equals(fieldName)) {
            ArrayList<String> collection = null;
            // A non-array value, JSON null included, leaves alertIds null rather than empty.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                collection = new ArrayList<String>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // Null entries are dropped and other scalars keep their text, so ["a", null,
                    // 7] becomes ["a", "7"].
                    String value = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) ? null : jsonParser.getText();
                    if (value != null) collection.add(value);
                }
            }
            object.alertIds = collection;
            return true;
        }
        if ("directions".equals(fieldName)) {
            ArrayList<TransitRouteScheduleForDirection> collection = null;
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                collection = new ArrayList<TransitRouteScheduleForDirection>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // A direction that is JSON null or not an object parses to null and is left
                    // out of the list.
                    TransitRouteScheduleForDirection value = TransitRouteScheduleForDirection__JsonHelper.parseFromJson(jsonParser);
                    if (value != null) collection.add(value);
                }
            }
            object.directions = collection;
            return true;
        }
        return false;
    }

    /**
     * With writeStartAndEnd false only the fields are emitted, for a caller that writes the
     * enclosing braces itself. Null fields are omitted entirely.
     */
    public static void serializeToJson(JsonGenerator jsonGenerator, TransitRouteSchedule object, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
            if (object.routeId != null) {
                jsonGenerator.writeStringField("routeId", object.routeId);
            }
            if (object.alertIds != null) {
                jsonGenerator.writeFieldName("alertIds");
                jsonGenerator.writeStartArray();
                for (String _item : object.alertIds) {
                    if (_item != null) {
                        jsonGenerator.writeString(_item);
                    }
                }
                jsonGenerator.writeEndArray();
            }
            if (object.directions != null) {
                jsonGenerator.writeFieldName("directions");
                jsonGenerator.writeStartArray();
                for (TransitRouteScheduleForDirection _item : object.directions) {
                    // Null items are skipped, matching the parser, which never adds nulls to these
                    // lists.
                    if (_item != null) {
                        TransitRouteScheduleForDirection__JsonHelper.serializeToJson(jsonGenerator, _item, true);
                    }
                }
                jsonGenerator.writeEndArray();
            }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }

    public static TransitRouteSchedule parseFromJson(String jsonString) throws IOException {
        JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
        // Advances to the first token, because the streaming parseFromJson reads the current token
        // and returns null unless it is START_OBJECT.
        jsonParser.nextToken();
        return parseFromJson(jsonParser);
    }

    public static String serializeToJson(TransitRouteSchedule object) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
        serializeToJson(jsonGenerator, object, true);
        // close flushes the generator into the StringWriter so toString sees the full text.
        jsonGenerator.close();
        return stringWriter.toString();
    }
}
