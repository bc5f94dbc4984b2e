/*
 * Converts TransitPolyline objects to and from JSON with Jackson's streaming API, reading and
 * writing the fields levels, points and length. The string methods create a parser or generator
 * from the shared JsonFactoryHolder factory and pass it to the streaming methods, which can also
 * be used inside a larger document. Parsing must start with the parser on the object's opening
 * brace, and each field goes through processSingleField.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class TransitPolyline__JsonHelper {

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

    public static TransitPolyline parseFromJson(final JsonParser jsonParser) throws IOException {
        final TransitPolyline transitPolyline = new TransitPolyline();
        // Any other token has its children skipped so the caller's parser stays in step, and null
        // is returned instead of a partly filled object.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            final String string = jsonParser.getCurrentName();
            jsonParser.nextToken();
            processSingleField(transitPolyline, string, jsonParser);
            // For a field left on an object or array start, such as an unknown nested field, this
            // jumps to the matching end token; on a scalar it does nothing, so the next token read
            // is the next field name.
            jsonParser.skipChildren();
        }
        return transitPolyline;
    }

    public static boolean processSingleField(final TransitPolyline transitPolyline, final String str, final JsonParser jsonParser) throws IOException {
        if ("levels".equals(str)) {
            transitPolyline.levels = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
            return true;
        }
        if ("points".equals(str)) {
            transitPolyline.points = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
            return true;
        }
        if ("length".equals(str)) {
            // getValueAsInt gives 0 for a JSON null or a text that is not a number.
            transitPolyline.length = jsonParser.getValueAsInt();
            return true;
        }
        return false;
    }

    /**
     * Passing false writes only the fields, into an object the caller has already opened. Null
     * strings are left out, but length is written even when it is 0.
     */
    public static void serializeToJson(final JsonGenerator jsonGenerator, final TransitPolyline model, final boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        final String str = model.levels;
        if (str != null) {
            jsonGenerator.writeStringField("levels", str);
        }
        final String str2 = model.points;
        if (str2 != null) {
            jsonGenerator.writeStringField("points", str2);
        }
        jsonGenerator.writeNumberField("length", model.length);
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }

    public static String serializeToJson(final TransitPolyline model) throws IOException {
        final StringWriter stringWriter = new StringWriter();
        final JsonGenerator generator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
        serializeToJson(generator, model, true);
        generator.close();
        return stringWriter.toString();
    }

    public static TransitPolyline parseFromJson(final String json) throws IOException {
        final JsonParser parser = JsonFactoryHolder.APP_FACTORY.createParser(json);
        // Moves onto the first token so parseFromJson(JsonParser) finds the START_OBJECT it
        // requires.
        parser.nextToken();
        return parseFromJson(parser);
    }

}
