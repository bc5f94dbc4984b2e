package io.minovo.mobile.api.model.places;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class PlacesRouteId__JsonHelper {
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
    public static PlacesRouteId parseFromJson(JsonParser jp) {
        PlacesRouteId instance = new PlacesRouteId();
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
     * There is no base-class fallback. Any name other than id, routeId and score returns false,
     * and the parse loop skips it. A missing score leaves 0.
     */
    public static boolean processSingleField(PlacesRouteId instance, String fieldName, JsonParser jp) {
        String str = null;
        if ("id".equals(fieldName)) {
            if (jp.d() != JsonToken.VALUE_NULL) {
                str = jp.k();
            }
            instance.id = str;
            return true;
        } else if ("routeId".equals(fieldName)) {
            if (jp.d() != JsonToken.VALUE_NULL) {
                str = jp.k();
            }
            instance.routeId = str;
            return true;
        } else if (!"score".equals(fieldName)) {
            return false;
        } else {
            instance.score = jp.r();
            return true;
        }
    }

    /**
     * score is always written, so a score of 0 still appears in the output. Null id or routeId is
     * omitted. route is never written.
     */
    public static void serializeToJson(JsonGenerator g, PlacesRouteId instance, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            g.A0();
        }
        if (instance.id != null) {
            g.C0("id", instance.id);
        }
        if (instance.routeId != null) {
            g.C0("routeId", instance.routeId);
        }
        g.t("score", instance.score);
        if (writeStartAndEnd) {
            g.i();
        }
    }

    /**
     * Closing flushes the generator into the writer before its text is taken.
     */
    public static String serializeToJson(PlacesRouteId object) throws IOException {
        StringWriter sw = new StringWriter();
        JsonGenerator g = JsonFactoryHolder.a.i(sw);
        serializeToJson(g, object, true);
        g.close();
        return sw.toString();
    }

    public static PlacesRouteId parseFromJson(String jsonString) {
        JsonParser jp = JsonFactoryHolder.a.k(jsonString);
        jp.w();
        return parseFromJson(jp);
    }
}
