/*
 * Converts PlaceDetails objects to and from JSON with the Jackson streaming API. parseFromJson
 * walks the fields of one JSON object and hands each name and value to processSingleField, which
 * fills the matching field and passes nested objects to the PlaceAddressComponent and
 * PlaceGeometry helpers. serializeToJson writes the non-null fields back under the same snake_case
 * keys. The string overloads wrap both directions with a parser or generator from the shared
 * factory. Reading and writing each list the keys separately, so a new field has to be added to
 * processSingleField and to serializeToJson to survive a round trip.
 */
package io.minovo.mobile.api.model.google;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class PlaceDetails__JsonHelper
{
    /**
     * Returns the constant of enumClass whose name equals value exactly; a null value, or any
     * exception from Enum.valueOf such as an unknown name, gives null.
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
     * Expects the parser to sit on the START_OBJECT token; any other token is skipped whole and
     * null is returned. On success the parser is left on the matching END_OBJECT, so a caller
     * looping over an array can go on with nextToken.
     */
    public static PlaceDetails parseFromJson(JsonParser jp) throws IOException
    {
        PlaceDetails instance = new PlaceDetails();
        if (jp.getCurrentToken() != JsonToken.START_OBJECT)
        {
            jp.skipChildren();
            return null;
        }
        // Each turn starts on a FIELD_NAME token, so the name is read before stepping onto its
        // value.
        while (jp.nextToken() != JsonToken.END_OBJECT)
        {
            String fieldName = jp.getCurrentName();
            // move to value
            jp.nextToken();
            processSingleField(instance, fieldName, jp);
            // For an unknown key the parser still sits on the value's first token, and
            // skipChildren jumps over a whole unknown object or array so the loop resumes at the
            // next name; on scalars or on containers processSingleField already read to their end
            // it does nothing.
            jp.skipChildren();
        }
        return instance;
    }

    /**
     * Only non-null fields are written, so a field that was absent or JSON null when parsed is
     * left out, not written as null. Passing writeStartAndEnd as false writes just the fields, for
     * a caller that has opened the enclosing object itself.
     */
    public static void serializeToJson(JsonGenerator jgen, PlaceDetails instance, boolean writeStartAndEnd)
            throws IOException
    {
        if (writeStartAndEnd)
        {
            jgen.writeStartObject();
        }
        if (instance.htmlAttributions != null)
        {
            jgen.writeFieldName("html_attributions");
            jgen.writeStartArray();
            // Null entries are dropped, so a list of "a", null, "b" is written as ["a","b"].
            for (String elem : instance.htmlAttributions)
            {
                if (elem != null)
                {
                    jgen.writeString(elem);
                }
            }
            jgen.writeEndArray();
        }
        if (instance.addressComponents != null)
        {
            jgen.writeFieldName("address_components");
            jgen.writeStartArray();
            for (PlaceAddressComponent elem : instance.addressComponents)
            {
                if (elem != null)
                {
                    PlaceAddressComponent__JsonHelper.serializeToJson(jgen, elem, true);
                }
            }
            jgen.writeEndArray();
        }
        if (instance.formattedAddress != null)
        {
            jgen.writeStringField("formatted_address", instance.formattedAddress);
        }
        if (instance.geometry != null)
        {
            jgen.writeFieldName("geometry");
            // The geometry helper opens and closes its own object because it is passed true.
            PlaceGeometry__JsonHelper.serializeToJson(jgen, instance.geometry, true);
        }
        if (instance.description != null)
        {
            jgen.writeStringField("description", instance.description);
        }
        if (instance.name != null)
        {
            jgen.writeStringField("name", instance.name);
        }
        if (instance.types != null)
        {
            jgen.writeFieldName("types");
            jgen.writeStartArray();
            for (String elem : instance.types)
            {
                if (elem != null)
                {
                    jgen.writeString(elem);
                }
            }
            jgen.writeEndArray();
        }
        if (writeStartAndEnd)
        {
            jgen.writeEndObject();
        }
    }

    /**
     * Called with the parser on the value of fieldName. Returns true for the seven known keys, and
     * false for any other key without moving the parser.
     */
    public static boolean processSingleField(PlaceDetails instance, String fieldName, JsonParser jp)
            throws IOException
    {
        if ("html_attributions".equals(fieldName))
        {
            List<String> collection1 = null;
            // A JSON null or any non-array value leaves the list null, while an empty array gives
            // an empty list; a non-array container is skipped by the caller.
            if (jp.getCurrentToken() == JsonToken.START_ARRAY)
            {
                collection1 = new ArrayList<String>();
                while (jp.nextToken() != JsonToken.END_ARRAY)
                {
                    String item1;
                    // getText gives the text of any scalar, so a number entry such as 5 is kept as
                    // "5"; null entries are left out.
                    item1 = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
                    if (item1 != null)
                    {
                        collection1.add(item1);
                    }
                }
            }
            instance.htmlAttributions = collection1;
            return true;
        }
        if ("address_components".equals(fieldName))
        {
            List<PlaceAddressComponent> collection2 = null;
            if (jp.getCurrentToken() == JsonToken.START_ARRAY)
            {
                collection2 = new ArrayList<PlaceAddressComponent>();
                while (jp.nextToken() != JsonToken.END_ARRAY)
                {
                    PlaceAddressComponent item2;

                    // The component helper returns null for an entry that is not an object, after
                    // skipping it, and such entries are not added.
                    item2 = PlaceAddressComponent__JsonHelper.parseFromJson(jp);

                    if (item2 != null)
                    {
                        collection2.add(item2);
                    }
                }
            }
            instance.addressComponents = collection2;
            return true;
        }
        if ("formatted_address".equals(fieldName))
        {
            // JSON null maps to a null field instead of the text "null".
            instance.formattedAddress = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
            return true;
        }
        if ("geometry".equals(fieldName))
        {
            // Null here means the value was missing, JSON null or not an object.
            instance.geometry = PlaceGeometry__JsonHelper.parseFromJson(jp);
            return true;
        }
        if ("description".equals(fieldName))
        {
            instance.description = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
            return true;
        }
        if ("name".equals(fieldName))
        {
            instance.name = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
            return true;
        }
        if ("types".equals(fieldName))
        {
            List<String> collection3 = null;
            if (jp.getCurrentToken() == JsonToken.START_ARRAY)
            {
                collection3 = new ArrayList<String>();
                while (jp.nextToken() != JsonToken.END_ARRAY)
                {
                    String item3;
                    item3 = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
                    if (item3 != null)
                    {
                        collection3.add(item3);
                    }
                }
            }
            instance.types = collection3;
            return true;
        }
        // The parser stays on the value so parseFromJson can skip it.
        return false;
    }

    /**
     * Steps to the first token before delegating; input whose first token is not an object start
     * yields null.
     */
    public static PlaceDetails parseFromJson(String json) throws IOException
    {
        JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(json);
        jp.nextToken();
        return parseFromJson(jp);
    }

    public static String serializeToJson(PlaceDetails instance) throws IOException
    {
        java.io.StringWriter sw = new StringWriter();
        JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
        serializeToJson(jgen, instance, true);
        // Closing the generator flushes its buffered output into the StringWriter; reading sw
        // before this could return partial JSON.
        jgen.close();
        return sw.toString();
    }
}
