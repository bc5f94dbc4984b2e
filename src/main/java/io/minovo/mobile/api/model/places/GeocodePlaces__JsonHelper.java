/*
 * Converts a geocoding result with three optional place lists, keyed otp, bkk and osm, between
 * JSON and GeocodePlaces objects using Jackson's streaming parser and generator. parseFromJson
 * walks the object's fields and passes each one to processSingleField. That method builds the
 * matching list by handing every array element to the OTPPlace, BKKPlace or OSMPlace helper.
 * serializeToJson writes the lists back in the fixed order otp, bkk, osm through the same per-type
 * helpers. The String overloads wrap the stream versions with a parser or generator from the
 * shared APP_FACTORY.
 */
package io.minovo.mobile.api.model.places;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public final class GeocodePlaces__JsonHelper {
    private static <T extends Enum<T>> T enumValue(Class<T> cls, String type) {
        if (type == null) {
            return null;
        }
        try {
            return (T) Enum.valueOf(cls, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Expects the parser to already sit on the value's first token. Any other value, such as a
     * bare array or a scalar, is skipped and yields null rather than an empty instance.
     */
    public static GeocodePlaces parseFromJson(JsonParser jp) throws IOException {
        GeocodePlaces instance = new GeocodePlaces();
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            return null;
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            // Steps from the field name onto its value, which is where processSingleField expects
            // the parser to be.
            jp.nextToken();
            processSingleField(instance, fieldName, jp);
            // Skips any object or array that processSingleField left unread, such as an unknown
            // field's nested value, so the next nextToken lands on a field name. After a list has
            // been read, the parser is on END_ARRAY and this does nothing.
            jp.skipChildren();
        }
        return instance;
    }

    /**
     * Returns true for the three known keys and false for any other key, which the caller then
     * skips. A value that is not an array, such as null or a string, leaves that list null.
     * Elements the per-type helper rejects come back null and are dropped, so [{...}, 5, null]
     * yields a one-element list.
     */
    public static boolean processSingleField(GeocodePlaces instance, String fieldName, JsonParser jp) throws IOException {
        ArrayList arrayList = null;
        if ("otp".equals(fieldName)) {
            if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                arrayList = new ArrayList();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    OTPPlace _item = OTPPlace__JsonHelper.parseFromJson(jp);
                    if (_item != null) {
                        arrayList.add(_item);
                    }
                }
            }
            instance.otp = arrayList;
            return true;
        } else if ("bkk".equals(fieldName)) {
            if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                arrayList = new ArrayList();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    BKKPlace _item2 = BKKPlace__JsonHelper.parseFromJson(jp);
                    if (_item2 != null) {
                        arrayList.add(_item2);
                    }
                }
            }
            instance.bkk = arrayList;
            return true;
        } else if (!"osm".equals(fieldName)) {
            return false;
        } else {
            if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                arrayList = new ArrayList();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    OSMPlace _item3 = OSMPlace__JsonHelper.parseFromJson(jp);
                    if (_item3 != null) {
                        arrayList.add(_item3);
                    }
                }
            }
            instance.osm = arrayList;
            return true;
        }
    }

    /**
     * With writeStartAndEnd false, only the fields are written, so a caller can place them inside
     * an object it has already opened. A null list is omitted, an empty list is written as [], and
     * null elements are left out of the array.
     */
    public static void serializeToJson(JsonGenerator g, GeocodePlaces instance, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            g.writeStartObject();
        }
        if (instance.otp != null) {
            g.writeFieldName("otp");
            g.writeStartArray();
            for (OTPPlace _item : instance.otp) {
                if (_item != null) {
                    OTPPlace__JsonHelper.serializeToJson(g, _item, true);
                }
            }
            g.writeEndArray();
        }
        if (instance.bkk != null) {
            g.writeFieldName("bkk");
            g.writeStartArray();
            for (BKKPlace _item2 : instance.bkk) {
                if (_item2 != null) {
                    BKKPlace__JsonHelper.serializeToJson(g, _item2, true);
                }
            }
            g.writeEndArray();
        }
        if (instance.osm != null) {
            g.writeFieldName("osm");
            g.writeStartArray();
            for (OSMPlace _item3 : instance.osm) {
                if (_item3 != null) {
                    OSMPlace__JsonHelper.serializeToJson(g, _item3, true);
                }
            }
            g.writeEndArray();
        }
        if (writeStartAndEnd) {
            g.writeEndObject();
        }
    }

    public static GeocodePlaces parseFromJson(String jsonString) throws IOException {
        JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
        // Advances onto the first token, because parseFromJson inspects the current token rather
        // than reading one.
        jp.nextToken();
        return parseFromJson(jp);
    }

    public static String serializeToJson(GeocodePlaces object) throws IOException {
        StringWriter sw = new StringWriter();
        JsonGenerator g = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
        serializeToJson(g, object, true);
        // Closing flushes the generator's buffered output into the StringWriter, so sw must not be
        // read before this.
        g.close();
        return sw.toString();
    }
}
