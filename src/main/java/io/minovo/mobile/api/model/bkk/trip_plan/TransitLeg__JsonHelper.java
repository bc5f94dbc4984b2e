/*
 * Converts TransitLeg to and from JSON field by field, using a streaming Jackson parser and
 * generator. parseFromJson walks an object's fields and hands each name and current value token to
 * processSingleField, which sets the matching public field and returns false for unknown names;
 * nested places and geometry go to their own helpers. serializeToJson writes the same keys back
 * and leaves out null fields, so parsing and serializing round-trip each other. The String
 * overloads wrap these with a parser or generator from the shared app factory.
 */
package io.minovo.mobile.api.model.bkk.trip_plan;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import io.minovo.mobile.api.model.bkk.TransitPolyline__JsonHelper;
import io.minovo.mobile.api.model.bkk.TraverseMode;
import io.minovo.mobile.utils.BKKUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class TransitLeg__JsonHelper {

    private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String str) {
        if (str == null) {
            return null;
        }
        try {
            return Enum.valueOf(enumClass, str);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Expects the parser to sit on the object's START_OBJECT. On any other token it skips that
     * value's subtree and returns null, which callers such as the stop list use to drop entries.
     */
    public static TransitLeg parseFromJson(JsonParser jp) throws IOException {
        TransitLeg instance = new TransitLeg();
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            return null;
        }
        // Each pass moves to a field name, then on to its value.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            jp.nextToken();
            processSingleField(instance, fieldName, jp);
            // After the handler runs, skipChildren steps over any value it left unread, such as an
            // object or array under an unknown key. For scalars, and for values a helper already
            // consumed up to their end token, it does nothing.
            jp.skipChildren();
        }
        return instance;
    }

    /**
     * Returns true when fieldName is one of the known keys, with the parser left on or inside the
     * value; callers can use false to handle extra keys themselves.
     */
    public static boolean processSingleField(TransitLeg instance, String fieldName, JsonParser jp) throws IOException {
        if ("duration".equals(fieldName)) {
            // Jackson returns 0 here when the value is null or not numeric.
            instance.duration = jp.getValueAsInt();
            return true;
        }
        if ("distance".equals(fieldName)) {
            // JSON null maps to a null Double rather than 0, so later code can tell a missing
            // distance from a zero one.
            instance.distance = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? Double.valueOf(jp.getValueAsDouble()) : null;
            return true;
        }
        if ("pathway".equals(fieldName)) {
            instance.pathway = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? Boolean.valueOf(jp.getValueAsBoolean()) : null;
            return true;
        }
        if ("mode".equals(fieldName)) {
            // Stored as an int index; serializeToJson maps it back through the same MODE_STRINGS
            // table, so both directions must use one table.
            instance.mode = BKKUtils.parseEnumField(jp,TraverseMode.MODE_STRINGS);
            return true;
        }
        if ("tripId".equals(fieldName)) {
            instance.tripId = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null;
            return true;
        }
        if ("serviceDate".equals(fieldName)) {
            instance.serviceDate = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null;
            return true;
        }
        if ("from".equals(fieldName)) {
            instance.from = TransitPlace__JsonHelper.parseFromJson(jp);
            return true;
        };
        if ("to".equals(fieldName)) {
            instance.to = TransitPlace__JsonHelper.parseFromJson(jp);
            return true;
        }
        if ("rentedBike".equals(fieldName)) {
            instance.rentedBike = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? Boolean.valueOf(jp.getValueAsBoolean()) : null;
            return true;

        }
        if ("walkingBike".equals(fieldName)) {
            instance.walkingBike = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? Boolean.valueOf(jp.getValueAsBoolean()) : null;
            return true;

        }
        if ("transitBike".equals(fieldName)) {
            instance.transitBike = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? Boolean.valueOf(jp.getValueAsBoolean()) : null;
            return true;

        }
        if ("intermediateStops".equals(fieldName)) {
            ArrayList<TransitPlace> stops;
            // A non-array value, including null, leaves the list null instead of empty. Elements
            // that are not objects parse to null and are dropped, so [stop, 5, stop] yields two
            // stops.
            if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                stops = new ArrayList<TransitPlace>();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    TransitPlace place;
                    place = TransitPlace__JsonHelper.parseFromJson(jp);
                    if (place != null) {
                        stops.add(place);
                    }
                }
            } else {
                stops = null;
            }
            instance.intermediateStops = stops;
            return true;

        }
        if ("legGeometry".equals(fieldName)) {
            instance.legGeometry = TransitPolyline__JsonHelper.parseFromJson(jp);
            return true;

        }
        if ("alertIds".equals(fieldName)) {
            ArrayList<String> alertIds;
            if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                alertIds = new ArrayList<String>();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    String alertId;
                    // Null entries are dropped: [a, null, b] becomes a list of a and b.
                    alertId = (jp.getCurrentToken() == JsonToken.VALUE_NULL) ? null : jp.getText();
                    if (alertId != null) {
                        alertIds.add(alertId);
                    }
                }
            } else {
                // Any non-array value replaces the default empty list with null.
                alertIds = null;
            }
            instance.alertIds = alertIds;
            return true;

        }
        if ("startTime".equals(fieldName)) {
            // Times are read as epoch milliseconds, the same number serializeToJson writes from
            // Date.getTime.
            instance.startTime = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? new Date(jp.getValueAsLong()) : null;
            return true;

        }
        if ("endTime".equals(fieldName)) {
            instance.endTime = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? new Date(jp.getValueAsLong()) : null;
            return true;
        }
        if ("interlineWithPreviousLeg".equals(fieldName)) {
            // Primitive field: null or non-boolean values read as false.
            instance.interlineWithPreviousLeg = jp.getValueAsBoolean();
            return true;

        }
        if ("routeId".equals(fieldName)) {
            instance.routeId = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null;
            return true;

        }
        if ("headsign".equals(fieldName)) {
            instance.headsign = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null;
            return true;

        }
        if ("routeIds".equals(fieldName)) {
            ArrayList<String> routeIds;
            if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                routeIds = new ArrayList<String>();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    String routeId;
                    routeId = (jp.getCurrentToken() == JsonToken.VALUE_NULL) ? null : jp.getText();
                    if (routeId != null) {
                        routeIds.add(routeId);
                    }
                }
            } else {
                routeIds = null;
            }
            instance.routeIds = routeIds;
            return true;

        }
        if ("wait".equals(fieldName)) {
            instance.wait = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null;
            return true;

        }
        if ("route".equals(fieldName)) {
            // The JSON key route fills routeString, not the resolved TransitRoute field.
            instance.routeString = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null;
            return true;

        }
        return false;
    }

    /**
     * With writeStartAndEnd false, only the fields are written, so a caller that opened the object
     * itself can append more fields before closing it.
     */
    public static void serializeToJson(JsonGenerator jgen, TransitLeg instance, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jgen.writeStartObject();
        }
        // duration, mode and interlineWithPreviousLeg are always written because they are
        // primitives; the other fields are omitted when null.
        jgen.writeNumberField("duration", instance.duration);
        Double distance = instance.distance;
        if (distance != null) {
            jgen.writeNumberField("distance", distance);
        }
        Boolean pathway = instance.pathway;
        if (pathway != null) {
            jgen.writeBooleanField("pathway", pathway);
        }
        jgen.writeStringField("mode", BKKUtils.getItemAt(instance.mode, TraverseMode.MODE_STRINGS));
        String tripId = instance.tripId;
        if (tripId != null) {
            jgen.writeStringField("tripId", tripId);
        }
        String serviceDate = instance.serviceDate;
        if (serviceDate != null) {
            jgen.writeStringField("serviceDate", serviceDate);
        }
        if (instance.from != null) {
            jgen.writeFieldName("from");
            TransitPlace__JsonHelper.serializeToJson(jgen, instance.from, true);
        }
        if (instance.to != null) {
            jgen.writeFieldName("to");
            TransitPlace__JsonHelper.serializeToJson(jgen, instance.to, true);
        }
        Boolean rentedBike = instance.rentedBike;
        if (rentedBike != null) {
            jgen.writeBooleanField("rentedBike", rentedBike);
        }
        Boolean walkingBike = instance.walkingBike;
        if (walkingBike != null) {
            jgen.writeBooleanField("walkingBike", walkingBike);
        }
        Boolean transitBike = instance.transitBike;
        if (transitBike != null) {
            jgen.writeBooleanField("transitBike", transitBike);
        }
        List<TransitPlace> intermediateStops;
        intermediateStops = instance.intermediateStops;
        if (intermediateStops != null) {
            jgen.writeFieldName("intermediateStops");
            jgen.writeStartArray();
            // Null elements are skipped, so the written array may be shorter than the list.
            for (TransitPlace place : instance.intermediateStops) {
                if (place != null) {
                    TransitPlace__JsonHelper.serializeToJson(jgen, place, true);
                }
            }
            jgen.writeEndArray();
        }
        if (instance.legGeometry != null) {
            jgen.writeFieldName("legGeometry");
            TransitPolyline__JsonHelper.serializeToJson(jgen, instance.legGeometry, true);
        }
        List<String> alertIds;
        alertIds = instance.alertIds;
        if (alertIds != null) {
            jgen.writeFieldName("alertIds");
            jgen.writeStartArray();
            for (String alertId : instance.alertIds) {
                if (alertId != null) {
                    jgen.writeString(alertId);
                }
            }
            jgen.writeEndArray();
        }
        Date startTime = instance.startTime;
        if (startTime != null) {
            // Dates go out as epoch milliseconds; for example, a Date of 1000 ms is written as
            // 1000.
            jgen.writeNumberField("startTime", startTime.getTime());
        }
        if (instance.endTime != null) {
            jgen.writeNumberField("endTime", instance.endTime.getTime());
        }
        jgen.writeBooleanField("interlineWithPreviousLeg", instance.interlineWithPreviousLeg);
        String routeId = instance.routeId;
        if (routeId != null) {
            jgen.writeStringField("routeId", routeId);
        }
        String headsign = instance.headsign;
        if (headsign != null) {
            jgen.writeStringField("headsign", headsign);
        }
        List<String> routeIds;
        routeIds = instance.routeIds;
        if (routeIds != null) {
            jgen.writeFieldName("routeIds");
            jgen.writeStartArray();
            for (String routeIdItem : instance.routeIds) {
                if (routeIdItem != null) {
                    jgen.writeString(routeIdItem);
                }
            }
            jgen.writeEndArray();
        }
        String wait = instance.wait;
        if (wait != null) {
            jgen.writeStringField("wait", wait);
        }
        String routeString = instance.routeString;
        if (routeString != null) {
            jgen.writeStringField("route", routeString);
        }
        if (writeStartAndEnd) {
            jgen.writeEndObject();
        }
    }


    /**
     * Advances to the first token so the parser sits on START_OBJECT before the check in
     * parseFromJson(JsonParser). Without this step the current token is null and the result is
     * null.
     */
    public static TransitLeg parseFromJson(String jsonString) throws IOException {
        JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
        jp.nextToken();
        return parseFromJson(jp);
    }

    public static String serializeToJson(TransitLeg instance) throws IOException {
        StringWriter sw = new StringWriter();
        JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
        serializeToJson(jgen, instance, true);
        // Closing flushes the generator's buffered output into the StringWriter; reading the
        // writer before this may give partial JSON.
        jgen.close();
        return sw.toString();
    }

}
