package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps TransitDepartureGroup to and from JSON one named field at a time.
 */
public final class TransitDepartureGroup__JsonHelper {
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
     * Returns null unless the current token is START_OBJECT. Each field is passed to
     * processSingleField until END_OBJECT, and unknown names leave the group unchanged. route is
     * never read here and comes only from resolveReference.
     */
    public static TransitDepartureGroup parseFromJson(JsonParser jsonParser) {
        TransitDepartureGroup transitDepartureGroup = new TransitDepartureGroup();
        if (jsonParser.d() != JsonToken.START_OBJECT) {
            jsonParser.h0();
            return null;
        }
        while (jsonParser.w() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.c();
            jsonParser.w();
            processSingleField(transitDepartureGroup, fieldName, jsonParser);
            jsonParser.h0();
        }
        return transitDepartureGroup;
    }

    /**
     * Returns true for routeId, headsign and stopTimes and false otherwise. If stopTimes is not an
     * array, for example JSON null, the field is set to null rather than an empty list.
     */
    public static boolean processSingleField(TransitDepartureGroup transitDepartureGroup, String fieldName, JsonParser jsonParser) {
        ArrayList<TransitArrivalDepartureStopTime> stopTimes = null;
        if ("routeId".equals(fieldName)) {
            transitDepartureGroup.routeId = jsonParser.d() != JsonToken.VALUE_NULL ? jsonParser.k() : null;
            return true;
        } else if ("headsign".equals(fieldName)) {
            transitDepartureGroup.headsign = jsonParser.d() != JsonToken.VALUE_NULL ? jsonParser.k() : null;
            return true;
        } else if (!"stopTimes".equals(fieldName)) {
            return false;
        } else {
            if (jsonParser.d() == JsonToken.START_ARRAY) {
                stopTimes = new ArrayList<>();
                while (jsonParser.w() != JsonToken.END_ARRAY) {
                    // Entries the nested parser returns as null are skipped, so the list can be
                    // shorter than the JSON array.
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
     * route is not written, only routeId, so a round trip needs resolveReference again. Null
     * strings and null stop times are omitted, but an empty list is still written as []. Pass
     * writeStartAndEnd as false to append to an object the caller has already opened.
     */
    public static void serializeToJson(JsonGenerator jsonGenerator, TransitDepartureGroup transitDepartureGroup, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.A0();
        }
        String routeId = transitDepartureGroup.routeId;
        if (routeId != null) {
            jsonGenerator.C0("routeId", routeId);
        }
        String headsign = transitDepartureGroup.headsign;
        if (headsign != null) {
            jsonGenerator.C0("headsign", headsign);
        }
        List<TransitArrivalDepartureStopTime> stopTimes = transitDepartureGroup.stopTimes;
        if (stopTimes != null) {
            jsonGenerator.j("stopTimes");
            jsonGenerator.z0();
            for (TransitArrivalDepartureStopTime transitArrivalDepartureStopTime : stopTimes) {
                if (transitArrivalDepartureStopTime != null) {
                    TransitArrivalDepartureStopTime__JsonHelper.serializeToJson(jsonGenerator, transitArrivalDepartureStopTime, true);
                }
            }
            jsonGenerator.f();
        }
        if (writeStartAndEnd) {
            jsonGenerator.i();
        }
    }

    /**
     * The overload above checks for START_OBJECT, so the parser must sit on the first token before
     * delegating.
     */
    public static TransitDepartureGroup parseFromJson(String json) {
        JsonParser jsonParser = JsonFactoryHolder.a.k(json);
        jsonParser.w();
        return parseFromJson(jsonParser);
    }

    public static String serializeToJson(TransitDepartureGroup transitDepartureGroup) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.a.i(stringWriter);
        serializeToJson(jsonGenerator, transitDepartureGroup, true);
        // Closed before toString so that buffered output reaches the writer.
        jsonGenerator.close();
        return stringWriter.toString();
    }
}
