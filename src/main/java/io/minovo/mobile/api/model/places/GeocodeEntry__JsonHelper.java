/*
 * Converts GeocodeEntry to and from JSON with Jackson's streaming API. Parsing walks the top-level
 * object field by field: string fields are read directly, while route, stop, place and vehicle
 * values go to their own type helpers. Writing mirrors this and emits each field only when it is
 * non-null. The two string-based entry points wrap the streaming methods with a parser or a
 * StringWriter-backed generator from the shared app factory.
 */
package io.minovo.mobile.api.model.places;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.api.model.bkk.TransitVehicle__JsonHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public final class GeocodeEntry__JsonHelper {

    /**
     * Converts a name to an enum constant, giving null for a null or unknown name instead of
     * throwing.
     */
    private static <T extends Enum<T>> T enumValue(Class<T> cls, String str) {
        if (str == null) {
            return null;
        }
        try {
            return Enum.valueOf(cls, str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Requires the parser to sit on START_OBJECT and returns null otherwise, after skipping the
     * value. For each field the name is taken and the parser advanced onto the value. skipChildren
     * afterwards jumps past objects or arrays left unread, which is how unknown fields are
     * ignored; for the arrays read here the parser already stands on END_ARRAY, so it does
     * nothing.
     */
    public static GeocodeEntry parseFromJson(JsonParser jsonParser) throws IOException {
        GeocodeEntry geocodeEntry = new GeocodeEntry();
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            processSingleField(geocodeEntry, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return geocodeEntry;
    }

    /**
     * Returns true for a known field name and false otherwise; string fields become null on a JSON
     * null token.
     */
    public static boolean processSingleField(GeocodeEntry obj, String str, JsonParser jsonParser) throws IOException {
        if ("session".equals(str)) {
            obj.session = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
            return true;
        } else if ("resultSet".equals(str)) {
            obj.resultSet = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
            return true;
        } else if ("query".equals(str)) {
            obj.query = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
            return true;
        } else if ("routeIds".equals(str)) {
            // A value that is not an array, such as null, leaves routeIds null rather than an
            // empty list. Inside an array each element is parsed by the route-id helper and
            // elements it returns null for are dropped, so three elements of which one yields null
            // give a two-item list.
            ArrayList arrayList = null;
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                arrayList = new ArrayList();
                // The loop advances onto each element before parsing it and ends on END_ARRAY,
                // leaving the parser where the caller's skipChildren expects it.
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    PlacesRouteId routeId = PlacesRouteId__JsonHelper.parseFromJson(jsonParser);
                    if (routeId != null) {
                        arrayList.add(routeId);
                    }
                }
            }
            obj.routeIds = arrayList;
            return true;
        } else if ("stopIds".equals(str)) {
            // Same shape as routeIds: a non-array value leaves stopIds null, and elements the
            // stop-id helper returns null for are left out.
            ArrayList arrayList2 = null;
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                arrayList2 = new ArrayList();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    PlacesStopId stopId = PlacesStopId__JsonHelper.parseFromJson(jsonParser);
                    if (stopId != null) {
                        arrayList2.add(stopId);
                    }
                }
            }
            obj.stopIds = arrayList2;
            return true;
        } else if ("places".equals(str)) {
            // The nested places value is parsed entirely by its own helper.
            obj.places = GeocodePlaces__JsonHelper.parseFromJson(jsonParser);
            return true;
        } else if (!"vehicles".equals(str)) {
            return false;
        } else {
            // Vehicles follow the same array rule, and null results from the vehicle helper are
            // left out.
            ArrayList arrayList3 = null;
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                arrayList3 = new ArrayList();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    TransitVehicle vehicle = TransitVehicle__JsonHelper.parseFromJson(jsonParser);
                    if (vehicle != null) {
                        arrayList3.add(vehicle);
                    }
                }
            }
            obj.vehicles = arrayList3;
            return true;
        }
    }

    /**
     * z controls whether this call opens and closes the object, so a caller can write these fields
     * into an object it already started. Null fields are omitted and null elements inside the
     * lists are skipped, so a round trip drops them.
     */
    public static void serializeToJson(JsonGenerator jsonGenerator, GeocodeEntry GeocodeEntry, boolean z) throws IOException {
        if (z) {
            jsonGenerator.writeStartObject();
        }
        if (GeocodeEntry.session != null) {
            jsonGenerator.writeStringField("session", GeocodeEntry.session);
        }
        if (GeocodeEntry.resultSet != null) {
            jsonGenerator.writeStringField("resultSet", GeocodeEntry.resultSet);
        }
        if (GeocodeEntry.query != null) {
            jsonGenerator.writeStringField("query", GeocodeEntry.query);
        }
        if (GeocodeEntry.routeIds != null) {
            jsonGenerator.writeFieldName("routeIds");
            jsonGenerator.writeStartArray();
            for (PlacesRouteId placesRouteId : GeocodeEntry.routeIds) {
                if (placesRouteId != null) {
                    PlacesRouteId__JsonHelper.serializeToJson(jsonGenerator, placesRouteId, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (GeocodeEntry.stopIds != null) {
            jsonGenerator.writeFieldName("stopIds");
            jsonGenerator.writeStartArray();
            for (PlacesStopId placesStopId : GeocodeEntry.stopIds) {
                if (placesStopId != null) {
                    PlacesStopId__JsonHelper.serializeToJson(jsonGenerator, placesStopId, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        // The field name is written first and the places helper is told to open its own object,
        // producing "places": {...}.
        if (GeocodeEntry.places != null) {
            jsonGenerator.writeFieldName("places");
            GeocodePlaces__JsonHelper.serializeToJson(jsonGenerator, GeocodeEntry.places, true);
        }
        if (GeocodeEntry.vehicles != null) {
            jsonGenerator.writeFieldName("vehicles");
            jsonGenerator.writeStartArray();
            for (TransitVehicle vehicle : GeocodeEntry.vehicles) {
                if (vehicle != null) {
                    TransitVehicle__JsonHelper.serializeToJson(jsonGenerator, vehicle, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (z) {
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Advances onto the first token so the streaming parse finds START_OBJECT; text that is not an
     * object yields null.
     */
    public static GeocodeEntry parseFromJson(String str) throws IOException {
        JsonParser parser = JsonFactoryHolder.APP_FACTORY.createParser(str);
        parser.nextToken();
        return parseFromJson(parser);
    }

    public static String serializeToJson(GeocodeEntry GeocodeEntry) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator generator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
        serializeToJson(generator, GeocodeEntry, true);
        // Closing the generator flushes buffered output into the writer before its text is
        // returned.
        generator.close();
        return stringWriter.toString();
    }
}
