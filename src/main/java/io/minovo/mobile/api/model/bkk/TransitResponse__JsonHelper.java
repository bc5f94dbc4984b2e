/*
 * Reads and writes the TransitResponse envelope fields version, code, status, text and currentTime
 * as a flat JSON object with Jackson's streaming API. Unlike TransitResponse's own parseFromJson,
 * it takes no list flag or entity class, and it never fills data. Its processSingleField returns
 * false for a data field, so the parse loop steps over it. The string methods wrap the streaming
 * ones using the shared factory, and their output is not pretty-printed.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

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

    public static TransitResponse parseFromJson(final JsonParser jsonParser) throws IOException {
        final TransitResponse transitResponse = new TransitResponse();
        // A non-object value has its children skipped and gives null instead of a partly filled
        // response.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            final String string = jsonParser.getCurrentName();
            // Moves from the field name to its value, so processSingleField reads the value token.
            jsonParser.nextToken();
            processSingleField(transitResponse, string, jsonParser);
            // Steps past any nested object or array that processSingleField did not consume, such
            // as data.
            jsonParser.skipChildren();
        }
        return transitResponse;
    }

    public static boolean processSingleField(final TransitResponse transitResponse, final String str, final JsonParser jsonParser) throws IOException {
        if ("version".equals(str)) {
            // getValueAsInt gives 0 for a null or non-numeric value, so a missing code is 0 and
            // isError reports it as an error.
            transitResponse.version = jsonParser.getValueAsInt();
            return true;
        }
        if ("code".equals(str)) {
            transitResponse.code = jsonParser.getValueAsInt();
            return true;
        }
        if ("status".equals(str)) {
            transitResponse.status = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
            return true;
        }
        if ("text".equals(str)) {
            transitResponse.text = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
            return true;
        }
        if ("currentTime".equals(str)) {
            transitResponse.currentTime = jsonParser.getValueAsLong();
            return true;
        }
        return false;
    }

    /**
     * Passing false writes only the fields, into an object the caller has already opened. Null
     * strings are left out, while the numbers are always written, even when 0.
     */
    public static void serializeToJson(final JsonGenerator jsonGenerator, final TransitResponse model, final boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        jsonGenerator.writeNumberField("version", model.version);
        jsonGenerator.writeNumberField("code", model.code);
        final String str = model.status;
        if (str != null) {
            jsonGenerator.writeStringField("status", str);
        }
        final String str2 = model.text;
        if (str2 != null) {
            jsonGenerator.writeStringField("text", str2);
        }
        jsonGenerator.writeNumberField("currentTime", model.currentTime);
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }

    public static TransitResponse parseFromJson(final String json) throws IOException {
        final JsonParser parser = JsonFactoryHolder.APP_FACTORY.createParser(json);
        // Moves onto the first token so parseFromJson(JsonParser) finds the START_OBJECT it
        // requires.
        parser.nextToken();
        return parseFromJson(parser);
    }

    public static String serializeToJson(final TransitResponse model) throws IOException {
        final StringWriter stringWriter = new StringWriter();
        final JsonGenerator generator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
        serializeToJson(generator, model, true);
        // Closing flushes buffered output into the writer before its text is read.
        generator.close();
        return stringWriter.toString();
    }

}
