/*
 * Converts a departure group to and from JSON with a streaming Jackson parser and generator.
 * parseFromJson walks the object's fields and hands each to processSingleField. It fills the route
 * ID and headsign as text and builds the stop-time list through the stop-time helper.
 * serializeToJson writes only non-null fields and skips null stop times. The resolved route object
 * is neither read nor written, so a parsed group needs resolveReference before its route is
 * available. The string overloads create the parser or generator from the shared application
 * factory and delegate to the streaming methods.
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

public final class TransitDepartureGroup__JsonHelper {
    /**
     * Looks up an enum constant by name and returns null instead of throwing when the name is null
     * or unknown.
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
     * The parser must already be on the object's opening token; any other token yields null after
     * that value is skipped.
     */
    public static TransitDepartureGroup parseFromJson(JsonParser jsonParser) throws IOException {
        TransitDepartureGroup transitDepartureGroup = new TransitDepartureGroup();
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Advances from the field name onto the value token that processSingleField reads.
            jsonParser.nextToken();
            processSingleField(transitDepartureGroup, fieldName, jsonParser);
            // Skips unread nested values; after a stopTimes array the parser sits on END_ARRAY, so
            // this does nothing.
            jsonParser.skipChildren();
        }
        return transitDepartureGroup;
    }

    /**
     * Handles routeId, headsign and stopTimes and returns false for anything else. A stopTimes
     * value that is not an array, such as JSON null, sets the list to null rather than to an empty
     * list.
     */
    public static boolean processSingleField(TransitDepartureGroup transitDepartureGroup, String fieldName, JsonParser jsonParser) throws IOException {
        ArrayList<TransitArrivalDepartureStopTime> stopTimes = null;
        if ("routeId".equals(fieldName)) {
            transitDepartureGroup.routeId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
            return true;
        } else if ("headsign".equals(fieldName)) {
            transitDepartureGroup.headsign = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
            return true;
        } else if (!"stopTimes".equals(fieldName)) {
            return false;
        } else {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                stopTimes = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // Each array element is parsed with the parser on its first token; elements
                    // for which the helper returns null are left out.
                    TransitArrivalDepartureStopTime stopTime = TransitArrivalDepartureStopTime__JsonHelper.parseFromJson(jsonParser);
                    if (stopTime != null) {
                        stopTimes.add(stopTime);
                    }
                }
            }
            transitDepartureGroup.stopTimes = stopTimes;
            return true;
        }
    }

    /**
     * Set writeStartAndEnd to false to emit only the fields into an object the caller opened; true
     * wraps them in braces.
     */
    public static void serializeToJson(JsonGenerator jsonGenerator, TransitDepartureGroup transitDepartureGroup, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        String routeId = transitDepartureGroup.routeId;
        if (routeId != null) {
            jsonGenerator.writeStringField("routeId", routeId);
        }
        String headsign = transitDepartureGroup.headsign;
        if (headsign != null) {
            jsonGenerator.writeStringField("headsign", headsign);
        }
        List<TransitArrivalDepartureStopTime> stopTimes = transitDepartureGroup.stopTimes;
        if (stopTimes != null) {
            jsonGenerator.writeFieldName("stopTimes");
            jsonGenerator.writeStartArray();
            for (TransitArrivalDepartureStopTime transitArrivalDepartureStopTime : stopTimes) {
                if (transitArrivalDepartureStopTime != null) {
                    TransitArrivalDepartureStopTime__JsonHelper.serializeToJson(jsonGenerator, transitArrivalDepartureStopTime, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }

    public static TransitDepartureGroup parseFromJson(String json) throws IOException {
        JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(json);
        // Steps to the first token, since the streaming overload checks the current token without
        // advancing.
        jsonParser.nextToken();
        return parseFromJson(jsonParser);
    }

    public static String serializeToJson(TransitDepartureGroup transitDepartureGroup) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
        serializeToJson(jsonGenerator, transitDepartureGroup, true);
        // Flushes the generator so the StringWriter holds all written JSON before it is read.
        jsonGenerator.close();
        return stringWriter.toString();
    }
}
