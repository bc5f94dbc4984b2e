/*
 * Converts PlaceGeometry objects to and from JSON with the Jackson streaming API. parseFromJson
 * loops over the fields of one object, processSingleField stores the only known key, "location",
 * by delegating to the PlaceLocation helper, and serializeToJson writes that nested object back
 * when it is set. The string overloads build a parser or generator from the shared factory and
 * call these methods, and the PlaceDetails helper calls the parser-based pair for its "geometry"
 * field.
 */
package io.minovo.mobile.api.model.google;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class PlaceGeometry__JsonHelper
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
     * Returns null after skipping the value when the parser is not on START_OBJECT, so a JSON null
     * geometry parses to null.
     */
    public static PlaceGeometry parseFromJson(JsonParser jp) throws IOException
    {
        PlaceGeometry instance = new PlaceGeometry();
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
            // Skips over unknown nested objects or arrays so the next turn starts on a field name.
            jp.skipChildren();
        }
        return instance;
    }

    /**
     * A null location is omitted, so an empty geometry is written as {}.
     */
    public static void serializeToJson(JsonGenerator jgen, PlaceGeometry instance, boolean writeStartAndEnd)
            throws IOException
    {
        if (writeStartAndEnd)
        {
            jgen.writeStartObject();
        }
        if (instance.location != null)
        {
            jgen.writeFieldName("location");
            PlaceLocation__JsonHelper.serializeToJson(jgen, instance.location, true);
        }
        if (writeStartAndEnd)
        {
            jgen.writeEndObject();
        }
    }

    public static boolean processSingleField(PlaceGeometry instance, String fieldName, JsonParser jp)
            throws IOException
    {
        if ("location".equals(fieldName))
        {
            // The location helper returns null for a non-object value, which clears any earlier
            // location.
            instance.location = PlaceLocation__JsonHelper.parseFromJson(jp);
            return true;
        }
        return false;
    }

    public static PlaceGeometry parseFromJson(String json) throws IOException
    {
        JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(json);
        jp.nextToken();
        return parseFromJson(jp);
    }

    public static String serializeToJson(PlaceGeometry instance) throws IOException
    {
        java.io.StringWriter sw = new StringWriter();
        JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
        serializeToJson(jgen, instance, true);
        // Closing flushes the generator into the writer before its text is read.
        jgen.close();
        return sw.toString();
    }
}
