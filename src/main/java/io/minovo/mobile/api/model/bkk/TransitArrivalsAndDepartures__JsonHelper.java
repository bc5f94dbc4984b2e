/*
 * Converts a transit arrivals-and-departures object to and from JSON with a streaming Jackson
 * parser and generator. The string entry points create a parser or generator from the shared
 * application factory and delegate to the streaming overloads. The parser overload walks the
 * object's fields and hands each name and value to processSingleField, which fills a stop ID, two
 * string lists and a list of stop times. Stop times are parsed and written through the stop-time
 * helper. On output, null fields and null list elements are left out, so a list such as ["a",
 * null] is written back as ["a"].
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

public final class TransitArrivalsAndDepartures__JsonHelper {
    /**
     * Maps a name to a constant of the given enum type, returning null when the name is null or
     * matches no constant instead of throwing.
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
     * Expects the parser to already sit on the object's first token; a missing object yields null
     * rather than an empty instance.
     */
    public static TransitArrivalsAndDepartures parseFromJson(JsonParser jsonParser) throws IOException {
        TransitArrivalsAndDepartures transitArrivalsAndDepartures = new TransitArrivalsAndDepartures();
        // For any other token, skipChildren passes over a whole array value, so the caller's
        // parser stays in step.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Moves from the field name onto its value, which is the token processSingleField
            // reads.
            jsonParser.nextToken();
            processSingleField(transitArrivalsAndDepartures, fieldName, jsonParser);
            // Skips the rest of a nested value that no branch consumed, such as an unknown field
            // holding an object. When a list branch already read up to END_ARRAY, this call does
            // nothing.
            jsonParser.skipChildren();
        }
        return transitArrivalsAndDepartures;
    }

    /**
     * Returns false for a field name it does not handle, leaving the value unread. A list field
     * whose value is not a JSON array, null included, is set to null rather than to an empty list.
     */
    public static boolean processSingleField(TransitArrivalsAndDepartures transitArrivalsAndDepartures, String fieldName, JsonParser jsonParser) throws IOException {
        ArrayList arrayList = null;
        if ("stopId".equals(fieldName)) {
            transitArrivalsAndDepartures.stopId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
            return true;
        } else if ("alertIds".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                arrayList = new ArrayList();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // Null array elements are dropped, so ["a", null, "b"] becomes a two-element
                    // list [a, b].
                    String value = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getText();
                    if (value != null) {
                        arrayList.add(value);
                    }
                }
            }
            transitArrivalsAndDepartures.alertIds = arrayList;
            return true;
        } else if ("nearbyStopIds".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                arrayList = new ArrayList();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    String value = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getText();
                    if (value != null) {
                        arrayList.add(value);
                    }
                }
            }
            transitArrivalsAndDepartures.nearbyStopIds = arrayList;
            return true;
        } else if (!"stopTimes".equals(fieldName)) {
            return false;
        } else {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList stopTimesList = new ArrayList();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // Each element is handed to the stop-time helper with the parser on that
                    // element's first token, and a null result is not added.
                    TransitArrivalDepartureStopTime stopTime = TransitArrivalDepartureStopTime__JsonHelper.parseFromJson(jsonParser);
                    if (stopTime != null) {
                        stopTimesList.add(stopTime);
                    }
                }
                arrayList = stopTimesList;
            }
            transitArrivalsAndDepartures.stopTimes = arrayList;
            return true;
        }
    }

    /**
     * With writeStartAndEnd false, only the fields are written, so a caller can place them inside
     * an object it has already opened.
     */
    public static void serializeToJson(JsonGenerator jsonGenerator, TransitArrivalsAndDepartures transitArrivalsAndDepartures, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        String stopId = transitArrivalsAndDepartures.stopId;
        if (stopId != null) {
            jsonGenerator.writeStringField("stopId", stopId);
        }
        List<String> alertIds = transitArrivalsAndDepartures.alertIds;
        if (alertIds != null) {
            jsonGenerator.writeFieldName("alertIds");
            jsonGenerator.writeStartArray();
            for (String alertId : alertIds) {
                if (alertId != null) {
                    jsonGenerator.writeString(alertId);
                }
            }
            jsonGenerator.writeEndArray();
        }
        List<String> nearbyStopIds = transitArrivalsAndDepartures.nearbyStopIds;
        if (nearbyStopIds != null) {
            jsonGenerator.writeFieldName("nearbyStopIds");
            jsonGenerator.writeStartArray();
            for (String nearbyStopId : nearbyStopIds) {
                if (nearbyStopId != null) {
                    jsonGenerator.writeString(nearbyStopId);
                }
            }
            jsonGenerator.writeEndArray();
        }
        List<TransitArrivalDepartureStopTime> stopTimes = transitArrivalsAndDepartures.stopTimes;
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

    public static TransitArrivalsAndDepartures parseFromJson(String json) throws IOException {
        JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(json);
        // Advances to the first token, since the streaming overload reads the current token and
        // does not advance first. For empty input, no token is found and the result is null.
        jsonParser.nextToken();
        return parseFromJson(jsonParser);
    }

    public static String serializeToJson(TransitArrivalsAndDepartures transitArrivalsAndDepartures) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
        serializeToJson(jsonGenerator, transitArrivalsAndDepartures, true);
        // Closing flushes the generator's buffered output into the writer; reading the writer
        // before this could return incomplete JSON.
        jsonGenerator.close();
        return stringWriter.toString();
    }
}
