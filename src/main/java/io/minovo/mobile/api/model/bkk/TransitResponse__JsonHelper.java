package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Handles only the scalar fields. data is never read or written, and isFake, list and entity stay
 * at their defaults. Use TransitResponse's own methods when data matters.
 */
public final class TransitResponse__JsonHelper {

    private static <T extends Enum<T>> T enumValue(final Class<T> cls, final String value) {
        if (value == null) {
            return null;
        }
        try {
            return Enum.valueOf(cls, value);
        } catch (final Exception unused) {
            return null;
        }
    }

    /**
     * The result always has data null. It is null itself when the START_OBJECT check fails.
     */
    public static TransitResponse parseFromJson(final JsonParser jsonParser) {
        final TransitResponse transitResponse = new TransitResponse();
        if (jsonParser.d() != JsonToken.START_OBJECT) {
            jsonParser.h0();
            return null;
        }
        while (jsonParser.w() != JsonToken.END_OBJECT) {
            final String string = jsonParser.c();
            jsonParser.w();
            processSingleField(transitResponse, string, jsonParser);
            jsonParser.h0();
        }
        return transitResponse;
    }

    /**
     * Returns false for names other than the five scalar fields, including data, so those are not
     * stored. A JSON null gives null status or text.
     */
    public static boolean processSingleField(final TransitResponse transitResponse, final String str, final JsonParser jsonParser) {
        if ("version".equals(str)) {
            transitResponse.version = jsonParser.r();
            return true;
        }
        if ("code".equals(str)) {
            transitResponse.code = jsonParser.r();
            return true;
        }
        if ("status".equals(str)) {
            transitResponse.status = jsonParser.d() != JsonToken.VALUE_NULL ? jsonParser.k() : null;
            return true;
        }
        if ("text".equals(str)) {
            transitResponse.text = jsonParser.d() != JsonToken.VALUE_NULL ? jsonParser.k() : null;
            return true;
        }
        if ("currentTime".equals(str)) {
            transitResponse.currentTime = jsonParser.t();
            return true;
        }
        return false;
    }

    /**
     * Null status or text is omitted, while version, code and currentTime are always written.
     * Unlike TransitResponse.serializeToJson, no data is emitted and nothing is pretty-printed.
     */
    public static void serializeToJson(final JsonGenerator jsonGenerator, final TransitResponse model, final boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.A0();
        }
        jsonGenerator.t("version", model.version);
        jsonGenerator.t("code", model.code);
        final String str = model.status;
        if (str != null) {
            jsonGenerator.C0("status", str);
        }
        final String str2 = model.text;
        if (str2 != null) {
            jsonGenerator.C0("text", str2);
        }
        jsonGenerator.u("currentTime", model.currentTime);
        if (writeStartAndEnd) {
            jsonGenerator.i();
        }
    }

    /**
     * The call on the fresh parser must come before the START_OBJECT check in the overload.
     */
    public static TransitResponse parseFromJson(final String json) {
        final JsonParser parser = JsonFactoryHolder.a.k(json);
        parser.w();
        return parseFromJson(parser);
    }

    public static String serializeToJson(final TransitResponse model) throws IOException {
        final StringWriter stringWriter = new StringWriter();
        final JsonGenerator generator = JsonFactoryHolder.a.i(stringWriter);
        serializeToJson(generator, model, true);
        generator.close();
        return stringWriter.toString();
    }

}
