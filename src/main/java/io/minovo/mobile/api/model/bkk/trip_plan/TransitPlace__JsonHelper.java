/*
 * Converts TransitPlace to and from JSON with Jackson's streaming API. parseFromJson walks one
 * object's fields and hands each to processSingleField, which sets the matching public field; the
 * nested ticketingLocation goes to its own helper. serializeToJson writes each non-null field
 * under the same names and encodings, dates as epoch milliseconds, so its output parses back into
 * those fields. The String overloads wrap both directions with a parser or generator from the
 * shared application factory.
 */
package io.minovo.mobile.api.model.bkk.trip_plan;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.instagram.common.json.JsonFactoryHolder;

import io.minovo.mobile.api.model.bkk.TransitTicketingLocation__JsonHelper;

import java.io.IOException;
import java.util.Date;

public final class TransitPlace__JsonHelper
{
    /**
     * Returns null for a null name or for one that matches no constant of the enum, instead of
     * throwing.
     */
    private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String value) {
        if (value == null) return null;
        try {
            return Enum.valueOf(enumClass, value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Expects the parser on the object's START_OBJECT token; for any other token it skips that
     * value with its children and returns null. On normal return the parser sits on the object's
     * END_OBJECT.
     */
    public static TransitPlace parseFromJson(JsonParser jsonParser) throws IOException
    {
        TransitPlace instance = new TransitPlace();
        if (jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Steps from the FIELD_NAME token to its value, so processSingleField always sees the
            // value token.
            jsonParser.nextToken();
            processSingleField(instance, fieldName, jsonParser);
            // For an unknown field whose value is an object or array this skips to its end; after
            // a scalar, or after a nested parse that stopped on END_OBJECT, it does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    /**
     * Returns true when the name is known and its field was set, false otherwise, leaving the
     * instance unchanged.
     */
    public static boolean processSingleField(TransitPlace instance, String fieldName, JsonParser jsonParser) throws IOException
    {
        if ("name".equals(fieldName))
        {
            instance.name = (jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
            return true;
        }
        if ("subName".equals(fieldName))
        {
            instance.subName = (jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
            return true;
        }
        if ("stopId".equals(fieldName))
        {
            instance.stopId = (jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
            return true;
        }
        if ("lon".equals(fieldName))
        {
            // getValueAsDouble also converts numeric strings such as "19.05", and yields 0.0 for
            // text that is not a number.
            instance.lon = (jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL) ? jsonParser.getValueAsDouble() : null;
            return true;
        }
        if ("lat".equals(fieldName))
        {
            instance.lat = (jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL) ? jsonParser.getValueAsDouble() : null;
            return true;
        }
        if ("arrival".equals(fieldName))
        {
            // The value is epoch milliseconds, so 60000 becomes one minute after the epoch;
            // serializeToJson writes getTime() in the same unit.
            instance.arrival = (jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL) ? new Date(jsonParser.getValueAsLong()) : null;
            return true;
        }
        if ("departure".equals(fieldName))
        {
            instance.departure = (jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL) ? new Date(jsonParser.getValueAsLong()) : null;
            return true;
        }
        if ("platformCode".equals(fieldName))
        {
            instance.platformCode = (jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
            return true;
        }
        if ("ticketingLocation".equals(fieldName))
        {
            // The nested helper receives the parser on the value token and consumes the whole
            // object.
            instance.ticketingLocation = TransitTicketingLocation__JsonHelper.parseFromJson(jsonParser);
            return true;
        }
        return false;
    }

    /**
     * With writeStartAndEnd false only the fields are written, so a caller can add them to an
     * object it has already opened.
     */
    public static void serializeToJson(JsonGenerator jsonGenerator, TransitPlace instance, boolean writeStartAndEnd) throws IOException
    {
        if (writeStartAndEnd) jsonGenerator.writeStartObject();
        if (instance.name != null)
        {
            jsonGenerator.writeStringField("name", instance.name);
        }
        if (instance.subName != null)
        {
            jsonGenerator.writeStringField("subName", instance.subName);
        }
        if (instance.stopId != null)
        {
            jsonGenerator.writeStringField("stopId", instance.stopId);
        }
        if (instance.lon != null)
        {
            jsonGenerator.writeNumberField("lon", instance.lon);
        }
        if (instance.lat != null)
        {
            jsonGenerator.writeNumberField("lat", instance.lat);
        }
        if (instance.arrival != null)
        {
            jsonGenerator.writeNumberField("arrival", instance.arrival.getTime());
        }
        if (instance.departure != null)
        {
            jsonGenerator.writeNumberField("departure", instance.departure.getTime());
        }
        // Null fields are omitted rather than written as JSON null; parsing then leaves them at
        // their defaults, so a null platformCode reads back as "".
        if (instance.platformCode != null)
        {
            jsonGenerator.writeStringField("platformCode", (String) instance.platformCode);
        }
        if (instance.ticketingLocation != null)
        {
            jsonGenerator.writeFieldName("ticketingLocation");
            TransitTicketingLocation__JsonHelper.serializeToJson(jsonGenerator, instance.ticketingLocation, true);
        }
        if (writeStartAndEnd) jsonGenerator.writeEndObject();
    }

    public static TransitPlace parseFromJson(String jsonString) throws IOException {
        com.fasterxml.jackson.core.JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
        // Advances to the first token so the parser sits on START_OBJECT, as
        // parseFromJson(JsonParser) requires.
        jsonParser.nextToken();
        return parseFromJson(jsonParser);
    }

    public static String serializeToJson(TransitPlace instance) throws IOException {
        java.io.StringWriter stringWriter = new java.io.StringWriter();
        com.fasterxml.jackson.core.JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
        serializeToJson(jsonGenerator, instance, true);
        // Closing flushes the generator's buffered output into the StringWriter; reading the
        // writer before this could return partial text.
        jsonGenerator.close();
        return stringWriter.toString();
    }
}
