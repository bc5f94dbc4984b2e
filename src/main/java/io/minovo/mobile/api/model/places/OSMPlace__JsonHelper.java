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
     * Returns null when the current value is not an object. Unknown keys are skipped instead of
     * failing the parse.
     */
    public static OSMPlace parseFromJson(JsonParser jp) {
        OSMPlace instance = new OSMPlace();
        if (jp.d() != JsonToken.START_OBJECT) {
            jp.h0();
            return null;
        }
        while (jp.w() != JsonToken.END_OBJECT) {
            String fieldName = jp.c();
            jp.w();
            processSingleField(instance, fieldName, jp);
            jp.h0();
        }
        return instance;
    }

    /**
     * Every string field maps JSON null to a null field. Any name not handled here goes to the
     * AbstractPlace helper, and that helper's result is returned. This covers the base-class keys.
     */
    public static boolean processSingleField(OSMPlace instance, String fieldName, JsonParser jp) {
        String str = null;
        if ("name".equals(fieldName)) {
            if (jp.d() != JsonToken.VALUE_NULL) {
                str = jp.k();
            }
            instance.name = str;
            return true;
        } else if ("country".equals(fieldName)) {
            if (jp.d() != JsonToken.VALUE_NULL) {
                str = jp.k();
            }
            instance.country = str;
            return true;
        } else if ("street".equals(fieldName)) {
            if (jp.d() != JsonToken.VALUE_NULL) {
                str = jp.k();
            }
            instance.street = str;
            return true;
        } else if ("housenumber".equals(fieldName)) {
            if (jp.d() != JsonToken.VALUE_NULL) {
                str = jp.k();
            }
            instance.housenumber = str;
            return true;
        } else if ("type".equals(fieldName)) {
            if (jp.d() != JsonToken.VALUE_NULL) {
                str = jp.k();
            }
            instance.type = str;
            return true;
        } else if ("category".equals(fieldName)) {
            if (jp.d() != JsonToken.VALUE_NULL) {
                str = jp.k();
            }
            instance.category = str;
            return true;
        } else if (!"source".equals(fieldName)) {
            return AbstractPlace__JsonHelper.processSingleField(instance, fieldName, jp);
        } else {
            if (jp.d() != JsonToken.VALUE_NULL) {
                str = jp.k();
            }
            instance.source = str;
            return true;
        }
    }

    /**
     * Own fields are written first. The base fields are then appended with writeStartAndEnd false,
     * so they land in the same object instead of a nested one. Null fields are left out and parse
     * back as null.
     */
    public static void serializeToJson(JsonGenerator g, OSMPlace instance, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            g.A0();
        }
        if (instance.name != null) {
            g.C0("name", instance.name);
        }
        if (instance.country != null) {
            g.C0("country", instance.country);
        }
        if (instance.street != null) {
            g.C0("street", instance.street);
        }
        if (instance.housenumber != null) {
            g.C0("housenumber", instance.housenumber);
        }
        if (instance.type != null) {
            g.C0("type", instance.type);
        }
        if (instance.category != null) {
            g.C0("category", instance.category);
        }
        if (instance.source != null) {
            g.C0("source", instance.source);
        }
        AbstractPlace__JsonHelper.serializeToJson(g, instance, false);
        if (writeStartAndEnd) {
            g.i();
        }
    }

    /**
     * Returns null when the top-level value is not an object.
     */
    public static OSMPlace parseFromJson(String jsonString) {
        JsonParser jp = JsonFactoryHolder.a.k(jsonString);
        jp.w();
        return parseFromJson(jp);
    }

    /**
     * The generator is closed before the writer is read, so buffered output is flushed into it.
     */
    public static String serializeToJson(OSMPlace object) throws IOException {
        StringWriter sw = new StringWriter();
        JsonGenerator g = JsonFactoryHolder.a.i(sw);
        serializeToJson(g, object, true);
        g.close();
        return sw.toString();
    }
}
