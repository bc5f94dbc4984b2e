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
 * Maps TransitArrivalsAndDepartures to and from JSON one named field at a time.
 */
public final class TransitArrivalsAndDepartures__JsonHelper {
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
     * Returns null unless the current token is START_OBJECT. Otherwise each field name is paired
     * with its value and handed to processSingleField until END_OBJECT. Unknown names change
     * nothing, so extra keys from the server do not stop parsing.
     */
    public static TransitArrivalsAndDepartures parseFromJson(JsonParser jsonParser) {
        TransitArrivalsAndDepartures transitArrivalsAndDepartures = new TransitArrivalsAndDepartures();
        if (jsonParser.d() != JsonToken.START_OBJECT) {
            jsonParser.h0();
            return null;
        }
        while (jsonParser.w() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.c();
            jsonParser.w();
            processSingleField(transitArrivalsAndDepartures, fieldName, jsonParser);
            jsonParser.h0();
        }
        return transitArrivalsAndDepartures;
    }

    /**
     * Returns true for the four known names and false for any other. A list field whose value is
     * not an array, for example JSON null, is set to null rather than kept.
     */
    public static boolean processSingleField(TransitArrivalsAndDepartures transitArrivalsAndDepartures, String fieldName, JsonParser jsonParser) {
        ArrayList arrayList = null;
        if ("stopId".equals(fieldName)) {
            transitArrivalsAndDepartures.stopId = jsonParser.d() != JsonToken.VALUE_NULL ? jsonParser.k() : null;
            return true;
        } else if ("alertIds".equals(fieldName)) {
            // Null entries are dropped, so ["a", null, "b"] becomes a two-element list. An empty
            // array gives an empty list, not null.
            if (jsonParser.d() == JsonToken.START_ARRAY) {
                arrayList = new ArrayList();
                while (jsonParser.w() != JsonToken.END_ARRAY) {
                    String value = jsonParser.d() == JsonToken.VALUE_NULL ? null : jsonParser.k();
                    if (value != null) {
                        arrayList.add(value);
                    }
                }
            }
            transitArrivalsAndDepartures.alertIds = arrayList;
            return true;
        } else if ("nearbyStopIds".equals(fieldName)) {
            if (jsonParser.d() == JsonToken.START_ARRAY) {
                arrayList = new ArrayList();
                while (jsonParser.w() != JsonToken.END_ARRAY) {
                    String value = jsonParser.d() == JsonToken.VALUE_NULL ? null : jsonParser.k();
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
            if (jsonParser.d() == JsonToken.START_ARRAY) {
                ArrayList stopTimesList = new ArrayList();
                // Entries the nested parser returns as null are skipped, so the list can be
                // shorter than the JSON array.
                while (jsonParser.w() != JsonToken.END_ARRAY) {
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
     * Pass writeStartAndEnd as false to write these fields into an object the caller has already
     * opened. Null fields and null list entries are omitted, so a null list reads back the same as
     * a missing key. An empty list is still written as [].
     */
    public static void serializeToJson(JsonGenerator jsonGenerator, TransitArrivalsAndDepartures transitArrivalsAndDepartures, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.A0();
        }
        String stopId = transitArrivalsAndDepartures.stopId;
        if (stopId != null) {
            jsonGenerator.C0("stopId", stopId);
        }
        List<String> alertIds = transitArrivalsAndDepartures.alertIds;
        if (alertIds != null) {
            jsonGenerator.j("alertIds");
            jsonGenerator.z0();
            for (String alertId : alertIds) {
                if (alertId != null) {
                    jsonGenerator.B0(alertId);
                }
            }
            jsonGenerator.f();
        }
        List<String> nearbyStopIds = transitArrivalsAndDepartures.nearbyStopIds;
        if (nearbyStopIds != null) {
            jsonGenerator.j("nearbyStopIds");
            jsonGenerator.z0();
            for (String nearbyStopId : nearbyStopIds) {
                if (nearbyStopId != null) {
                    jsonGenerator.B0(nearbyStopId);
                }
            }
            jsonGenerator.f();
        }
        List<TransitArrivalDepartureStopTime> stopTimes = transitArrivalsAndDepartures.stopTimes;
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
     * The overload above checks the current token for START_OBJECT, so the parser must sit on the
     * first token before delegating.
     */
    public static TransitArrivalsAndDepartures parseFromJson(String json) {
        JsonParser jsonParser = JsonFactoryHolder.a.k(json);
        jsonParser.w();
        return parseFromJson(jsonParser);
    }

    public static String serializeToJson(TransitArrivalsAndDepartures transitArrivalsAndDepartures) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.a.i(stringWriter);
        serializeToJson(jsonGenerator, transitArrivalsAndDepartures, true);
        // The generator is closed before the writer is read so that buffered output reaches the
        // StringWriter.
        jsonGenerator.close();
        return stringWriter.toString();
    }
}
