/*
 * Reads and writes the klass, references, outOfRange and limitExceeded fields of a
 * TransitListEntryWithReferences as JSON, leaving its list out. A list field in the input is
 * ignored, and the list is never written. Parsing ends with postprocess, so references come back
 * resolved. The String overloads wrap the JsonParser and JsonGenerator versions.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class TransitListEntryWithReferences__JsonHelper {

    public static TransitListEntryWithReferences parseFromJson(JsonParser jp) throws IOException {
        TransitListEntryWithReferences obj = new TransitListEntryWithReferences();

        // A non-object first token, such as JSON null, is skipped and yields null.
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            return null;
        }

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY

            processSingleField(obj, fieldName, jp);

            // Skips the whole value of an unrecognised object or array field, such as list. For
            // scalars and consumed values this does nothing.
            jp.skipChildren(); // Skip unknown properties
        }
        return obj.postprocess();
    }

    public static TransitListEntryWithReferences parseFromJson(String jsonString) throws IOException {
        JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
        // Moves the new parser onto its first token, which must be the opening brace.
        jp.nextToken();
        return parseFromJson(jp);
    }

    public static boolean processSingleField(TransitListEntryWithReferences obj, String fieldName, JsonParser jp) throws IOException {
        if ("klass".equals(fieldName)) {
            obj.klass = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText();
            return true;
        }
        else if ("references".equals(fieldName)) {
            obj.references = MobileTransitReferences__JsonHelper.parseFromJson(jp);
            return true;
        }
        else if ("outOfRange".equals(fieldName)) {
            // getValueAsBoolean yields false for JSON null, and the same holds for limitExceeded
            // below.
            obj.outOfRange = jp.getValueAsBoolean();
            return true;
        }
        else if ("limitExceeded".equals(fieldName)) {
            obj.limitExceeded = jp.getValueAsBoolean();
            return true;
        }
        return false;
    }

    public static void serializeToJson(JsonGenerator jgen, TransitListEntryWithReferences obj, boolean writeStartAndEnd) throws IOException  {
        if (writeStartAndEnd) {
            jgen.writeStartObject();
        }
        if (obj.klass != null) {
            jgen.writeStringField("klass", obj.klass);
        }
        if (obj.references != null) {
            jgen.writeFieldName("references");
            MobileTransitReferences__JsonHelper.serializeToJson(jgen, obj.references, true);
        }
        // Both flags are always written, even when false, while null klass and references are
        // omitted.
        jgen.writeBooleanField("outOfRange", obj.outOfRange);
        jgen.writeBooleanField("limitExceeded", obj.limitExceeded);

        if (writeStartAndEnd) {
            jgen.writeEndObject();
        }
    }

    public static String serializeToJson(TransitListEntryWithReferences obj) throws IOException {
        StringWriter sw = new StringWriter();
        JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
        serializeToJson(jgen, obj, true);
        // Closing the generator flushes its buffer into the StringWriter before the text is taken.
        jgen.close();
        return sw.toString();
    }

    /**
     * Gives null for a null name or one that valueOf rejects, swallowing the exception.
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
