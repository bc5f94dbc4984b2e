package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Maps TransitBikeRentalStation to and from JSON one named field at a time.
 */
public final class TransitBikeRentalStation__JsonHelper {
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
     * Returns null unless the current token is START_OBJECT. Fields are read until END_OBJECT, and
     * unknown names leave the station unchanged.
     */
    public static TransitBikeRentalStation parseFromJson(JsonParser jsonParser) {
        TransitBikeRentalStation transitBikeRentalStation = new TransitBikeRentalStation();
        if (jsonParser.d() != JsonToken.START_OBJECT) {
            jsonParser.h0();
            return null;
        }
        while (jsonParser.w() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.c();
            jsonParser.w();
            processSingleField(transitBikeRentalStation, fieldName, jsonParser);
            jsonParser.h0();
        }
        return transitBikeRentalStation;
    }

    /**
     * lat, lon and bikes have no VALUE_NULL check, unlike the string fields. Keys missing from the
     * input keep the no-arg constructor's defaults: 0 for numbers and null for strings. Returns
     * false for any name not listed here.
     */
    public static boolean processSingleField(TransitBikeRentalStation transitBikeRentalStation, String fieldName, JsonParser jsonParser) {
        if ("id".equals(fieldName)) {
            transitBikeRentalStation.id = jsonParser.d() != JsonToken.VALUE_NULL ? jsonParser.k() : null;
            return true;
        } else if ("lat".equals(fieldName)) {
            transitBikeRentalStation.lat = jsonParser.p();
            return true;
        } else if ("lon".equals(fieldName)) {
            transitBikeRentalStation.lon = jsonParser.p();
            return true;
        } else if ("name".equals(fieldName)) {
            transitBikeRentalStation.name = jsonParser.d() != JsonToken.VALUE_NULL ? jsonParser.k() : null;
            return true;
        } else if ("code".equals(fieldName)) {
            transitBikeRentalStation.code = jsonParser.d() != JsonToken.VALUE_NULL ? jsonParser.k() : null;
            return true;
        } else if (!"bikes".equals(fieldName)) {
            return false;
        } else {
            transitBikeRentalStation.bikes = jsonParser.r();
            return true;
        }
    }

    /**
     * Strings are written only when non-null, but lat, lon and bikes are always written. A station
     * with no position therefore emits 0 for both coordinates, and an empty one emits 0 bikes.
     * Pass writeStartAndEnd as false to append to an object the caller has already opened.
     */
    public static void serializeToJson(JsonGenerator jsonGenerator, TransitBikeRentalStation transitBikeRentalStation, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.A0();
        }
        String id = transitBikeRentalStation.id;
        if (id != null) {
            jsonGenerator.C0("id", id);
        }
        jsonGenerator.r("lat", transitBikeRentalStation.lat);
        jsonGenerator.r("lon", transitBikeRentalStation.lon);
        String name = transitBikeRentalStation.name;
        if (name != null) {
            jsonGenerator.C0("name", name);
        }
        String code = transitBikeRentalStation.code;
        if (code != null) {
            jsonGenerator.C0("code", code);
        }
        jsonGenerator.t("bikes", transitBikeRentalStation.bikes);
        if (writeStartAndEnd) {
            jsonGenerator.i();
        }
    }

    /**
     * The overload above checks for START_OBJECT, so the parser must sit on the first token before
     * delegating.
     */
    public static TransitBikeRentalStation parseFromJson(String json) {
        JsonParser jsonParser = JsonFactoryHolder.a.k(json);
        jsonParser.w();
        return parseFromJson(jsonParser);
    }

    public static String serializeToJson(TransitBikeRentalStation transitBikeRentalStation) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.a.i(stringWriter);
        serializeToJson(jsonGenerator, transitBikeRentalStation, true);
        // Closed before toString so that buffered output reaches the writer.
        jsonGenerator.close();
        return stringWriter.toString();
    }
}
