package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Handles only klass, references, outOfRange and limitExceeded. The list field is parsed and
 * written only by TransitListEntryWithReferences, which is given the entity class.
 */
public final class TransitListEntryWithReferences__JsonHelper {

    public static TransitListEntryWithReferences parseFromJson(JsonParser jp) {
        TransitListEntryWithReferences obj = new TransitListEntryWithReferences();

        // A non-object value returns null, and postprocess runs only for parsed objects.
        if (jp.d() != JsonToken.START_OBJECT) {
            jp.h0();
            return null;
        }

        while (jp.w() != JsonToken.END_OBJECT) {
            String fieldName = jp.c();
            jp.w(); // move to value, or START_OBJECT/START_ARRAY

            processSingleField(obj, fieldName, jp);

            jp.h0(); // Skip unknown properties
        }
        return obj.postprocess();
    }

    /**
     * The overload below expects the current token to be START_OBJECT and returns null otherwise.
     */
    public static TransitListEntryWithReferences parseFromJson(String jsonString) {
        JsonParser jp = JsonFactoryHolder.a.k(jsonString);
        jp.w();
        return parseFromJson(jp);
    }

    /**
     * Returns whether the field name was recognised, but the parse loop ignores the result.
     */
    public static boolean processSingleField(TransitListEntryWithReferences obj, String fieldName, JsonParser jp) {
        if ("klass".equals(fieldName)) {
            obj.klass = jp.d() == JsonToken.VALUE_NULL ? null : jp.k();
            return true;
        }
        else if ("references".equals(fieldName)) {
            obj.references = MobileTransitReferences__JsonHelper.parseFromJson(jp);
            return true;
        }
        else if ("outOfRange".equals(fieldName)) {
            obj.outOfRange = jp.l();
            return true;
        }
        else if ("limitExceeded".equals(fieldName)) {
            obj.limitExceeded = jp.l();
            return true;
        }
        return false;
    }

    /**
     * With writeStartAndEnd false, the fields go into an object the caller has already opened.
     */
    public static void serializeToJson(JsonGenerator jgen, TransitListEntryWithReferences obj, boolean writeStartAndEnd) throws IOException  {
        if (writeStartAndEnd) {
            jgen.A0();
        }
        if (obj.klass != null) {
            jgen.C0("klass", obj.klass);
        }
        if (obj.references != null) {
            jgen.j("references");
            MobileTransitReferences__JsonHelper.serializeToJson(jgen, obj.references, true);
        }
        jgen.e("outOfRange", obj.outOfRange);
        jgen.e("limitExceeded", obj.limitExceeded);

        if (writeStartAndEnd) {
            jgen.i();
        }
    }

    public static String serializeToJson(TransitListEntryWithReferences obj) throws IOException {
        StringWriter sw = new StringWriter();
        JsonGenerator jgen = JsonFactoryHolder.a.i(sw);
        serializeToJson(jgen, obj, true);
        // Closing the generator flushes it, so the writer holds the full text before it is read.
        jgen.close();
        return sw.toString();
    }

    /**
     * Returns null for a null name or for one the enum does not declare.
     */
    private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String valueString) {
        if (valueString == null) {
            return null;
        }
        try {
            return Enum.valueOf(enumClass, valueString);
        } catch (Exception e) {
        }
        return null;
    }
}
