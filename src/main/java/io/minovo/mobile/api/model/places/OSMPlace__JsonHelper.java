/*
 * Reads and writes OSMPlace objects as flat JSON objects of string fields through Jackson's
 * streaming API. parseFromJson loops over the fields and passes each one to processSingleField.
 * That method fills the seven own string fields and forwards every other key to
 * AbstractPlace__JsonHelper, so inherited fields are read from the same object. serializeToJson
 * writes the own fields, then has the AbstractPlace helper append its fields without opening a
 * second object. The String overloads create the parser or generator from the shared APP_FACTORY.
 */
package io.minovo.mobile.api.model.places;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class OSMPlace__JsonHelper {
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
     * When the parser is not on START_OBJECT, skips the value and returns null. GeocodePlaces
     * relies on this to drop array entries that are not objects.
     */
    public static OSMPlace parseFromJson(JsonParser jp) throws IOException {
        OSMPlace instance = new OSMPlace();
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            return null;
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            jp.nextToken();
            processSingleField(instance, fieldName, jp);
            // Skips a nested object or array that was not consumed, keeping the loop aligned on
            // field names.
            jp.skipChildren();
        }
        return instance;
    }

    /**
     * A JSON null sets the field to null, and any other scalar is stored as its text, so a
     * housenumber of 12 becomes "12". str starts null on each call and only one branch runs, so no
     * value carries over between fields. For keys not handled here, returns whatever the
     * AbstractPlace helper returns.
     */
    public static boolean processSingleField(OSMPlace instance, String fieldName, JsonParser jp) throws IOException {
        String str = null;
        if ("name".equals(fieldName)) {
            if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                str = jp.getText();
            }
            instance.name = str;
            return true;
        } else if ("country".equals(fieldName)) {
            if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                str = jp.getText();
            }
            instance.country = str;
            return true;
        } else if ("street".equals(fieldName)) {
            if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                str = jp.getText();
            }
            instance.street = str;
            return true;
        } else if ("housenumber".equals(fieldName)) {
            if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                str = jp.getText();
            }
            instance.housenumber = str;
            return true;
        } else if ("type".equals(fieldName)) {
            if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                str = jp.getText();
            }
            instance.type = str;
            return true;
        } else if ("category".equals(fieldName)) {
            if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                str = jp.getText();
            }
            instance.category = str;
            return true;
        } else if (!"source".equals(fieldName)) {
            return AbstractPlace__JsonHelper.processSingleField(instance, fieldName, jp);
        } else {
            if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                str = jp.getText();
            }
            instance.source = str;
            return true;
        }
    }

    /**
     * Null strings are omitted rather than written as JSON null. The inherited fields are written
     * last with writeStartAndEnd false, so they land in this same JSON object.
     */
    public static void serializeToJson(JsonGenerator g, OSMPlace instance, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            g.writeStartObject();
        }
        if (instance.name != null) {
            g.writeStringField("name", instance.name);
        }
        if (instance.country != null) {
            g.writeStringField("country", instance.country);
        }
        if (instance.street != null) {
            g.writeStringField("street", instance.street);
        }
        if (instance.housenumber != null) {
            g.writeStringField("housenumber", instance.housenumber);
        }
        if (instance.type != null) {
            g.writeStringField("type", instance.type);
        }
        if (instance.category != null) {
            g.writeStringField("category", instance.category);
        }
        if (instance.source != null) {
            g.writeStringField("source", instance.source);
        }
        AbstractPlace__JsonHelper.serializeToJson(g, instance, false);
        if (writeStartAndEnd) {
            g.writeEndObject();
        }
    }

    public static OSMPlace parseFromJson(String jsonString) throws IOException {
        JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
        // Positions the parser on the first token, which parseFromJson then inspects.
        jp.nextToken();
        return parseFromJson(jp);
    }

    public static String serializeToJson(OSMPlace object) throws IOException {
        StringWriter sw = new StringWriter();
        JsonGenerator g = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
        serializeToJson(g, object, true);
        // Flushes the buffered output into sw before it is read.
        g.close();
        return sw.toString();
    }
}
