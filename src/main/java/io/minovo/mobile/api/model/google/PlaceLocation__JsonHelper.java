/*
 * Converts PlaceLocation objects to and from JSON with the Jackson streaming API. parseFromJson
 * loops over the fields of one object and lets processSingleField read "lat" and "lng" as numbers,
 * while serializeToJson writes both back as number fields. The string overloads create a parser or
 * generator from the shared factory and call these methods; the PlaceGeometry helper uses the
 * parser-based pair for its "location" field. Because both coordinates are primitive floats, a key
 * missing from the input leaves 0 in that field.
 */
package io.minovo.mobile.api.model.google;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class PlaceLocation__JsonHelper
{

    /**
     * Gives the enum constant named by value, or null for null input or when Enum.valueOf throws.
     */
    private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String value)
    {
        if (value == null)
            return null;
        try
        {
            return Enum.valueOf(enumClass, value);
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Returns null after skipping the value unless the parser is on START_OBJECT.
     */
    public static PlaceLocation parseFromJson(JsonParser jp) throws IOException
    {
        PlaceLocation instance = new PlaceLocation();
        if (jp.getCurrentToken() != JsonToken.START_OBJECT)
        {
            jp.skipChildren();
            return null;
        }
        while (jp.nextToken() != JsonToken.END_OBJECT)
        {
            String fieldName = jp.getCurrentName();
            // move to value
            jp.nextToken();
            processSingleField(instance, fieldName, jp);
            // Skips unknown nested objects or arrays so the loop resumes at the next field name.
            jp.skipChildren();
        }
        return instance;
    }

    public static void serializeToJson(JsonGenerator jgen, PlaceLocation instance, boolean writeStartAndEnd)
            throws IOException
    {
        if (writeStartAndEnd)
        {
            jgen.writeStartObject();
        }
        // Both coordinates are written every time, since primitives have no null; an unset
        // location is written as {"lat":0.0,"lng":0.0}.
        jgen.writeNumberField("lat", instance.lat);
        jgen.writeNumberField("lng", instance.lng);
        if (writeStartAndEnd)
        {
            jgen.writeEndObject();
        }
    }

    public static boolean processSingleField(PlaceLocation instance, String fieldName, JsonParser jp)
            throws IOException
    {
        if ("lat".equals(fieldName))
        {
            // The number is read as a double and narrowed to float, keeping about seven
            // significant digits, e.g. 12.3456789 becomes about 12.345679. A non-numeric value
            // such as a string makes getDoubleValue throw, which ends the parse.
            instance.lat = (float) jp.getDoubleValue();
            return true;
        }
        if ("lng".equals(fieldName))
        {
            instance.lng = (float) jp.getDoubleValue();
            return true;
        }
        // Other keys return false and leave the parser on their value for parseFromJson to skip.
        return false;
    }

    public static PlaceLocation parseFromJson(String json) throws IOException
    {
        JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(json);
        jp.nextToken();
        return parseFromJson(jp);
    }

    public static String serializeToJson(PlaceLocation instance) throws IOException
    {
        java.io.StringWriter sw = new StringWriter();
        JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
        serializeToJson(jgen, instance, true);
        // Closing flushes the generator's buffer into the StringWriter before its text is taken.
        jgen.close();
        return sw.toString();
    }
}
