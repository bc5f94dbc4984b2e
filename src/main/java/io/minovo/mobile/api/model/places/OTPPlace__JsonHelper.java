package io.minovo.mobile.api.model.places;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public final class OTPPlace__JsonHelper {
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
     * Returns null when the current value is not an object. Unknown keys are ignored.
     */
    public static OTPPlace parseFromJson(JsonParser jp) {
        OTPPlace instance = new OTPPlace();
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
     * For routeIds, a value that is not an array leaves the list null, and null elements are
     * dropped. For example, ["a", null, "b"] gives a two-element list. Names not handled here are
     * passed to the AbstractPlace helper.
     */
    public static boolean processSingleField(OTPPlace instance, String fieldName, JsonParser jp) {
        String str = null;
        if ("name".equals(fieldName)) {
            if (jp.d() != JsonToken.VALUE_NULL) {
                str = jp.k();
            }
            instance.name = str;
            return true;
        } else if ("routeIds".equals(fieldName)) {
            ArrayList arrayList = null;
            if (jp.d() == JsonToken.START_ARRAY) {
                arrayList = new ArrayList();
                while (jp.w() != JsonToken.END_ARRAY) {
                    String _item = null;
                    if (jp.d() != JsonToken.VALUE_NULL) {
                        _item = jp.k();
                    }
                    if (_item != null) {
                        arrayList.add(_item);
                    }
                }
            }
            instance.routeIds = arrayList;
            return true;
        } else if ("vertex".equals(fieldName)) {
            if (jp.d() != JsonToken.VALUE_NULL) {
                str = jp.k();
            }
            instance.vertex = str;
            return true;
        } else if (!"locationSubType".equals(fieldName)) {
            return AbstractPlace__JsonHelper.processSingleField(instance, fieldName, jp);
        } else {
            if (jp.d() != JsonToken.VALUE_NULL) {
                str = jp.k();
            }
            instance.locationSubType = str;
            return true;
        }
    }

    /**
     * routeIds is written only when non-null, and null elements never reach the output. The base
     * fields are appended into the same object because writeStartAndEnd is false.
     */
    public static void serializeToJson(JsonGenerator g, OTPPlace instance, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            g.A0();
        }
        if (instance.name != null) {
            g.C0("name", instance.name);
        }
        if (instance.routeIds != null) {
            g.j("routeIds");
            g.z0();
            for (String _item : instance.routeIds) {
                if (_item != null) {
                    g.B0(_item);
                }
            }
            g.f();
        }
        if (instance.vertex != null) {
            g.C0("vertex", instance.vertex);
        }
        if (instance.locationSubType != null) {
            g.C0("locationSubType", instance.locationSubType);
        }
        AbstractPlace__JsonHelper.serializeToJson(g, instance, false);
        if (writeStartAndEnd) {
            g.i();
        }
    }

    public static OTPPlace parseFromJson(String jsonString) {
        JsonParser jp = JsonFactoryHolder.a.k(jsonString);
        jp.w();
        return parseFromJson(jp);
    }

    /**
     * Closing flushes the generator into the writer before its text is taken.
     */
    public static String serializeToJson(OTPPlace object) throws IOException {
        StringWriter sw = new StringWriter();
        JsonGenerator g = JsonFactoryHolder.a.i(sw);
        serializeToJson(g, object, true);
        g.close();
        return sw.toString();
    }
}
