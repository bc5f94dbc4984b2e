/*
 * Maps a TransitTrip to and from JSON with Jackson's streaming API. parseFromJson walks an
 * object's fields and passes each value to processSingleField, which fills the matching string or
 * boolean field and ignores other names. serializeToJson writes the fields back under the same
 * keys. The String overloads create the parser or generator from JsonFactoryHolder.APP_FACTORY and
 * handle positioning and flushing.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class TransitTrip__JsonHelper
{
	private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String enumName)
	{
		if (enumName == null)
			return null;
		try
		{
			return Enum.valueOf(enumClass, enumName);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Returns null after skipping the value unless the parser is on START_OBJECT. Otherwise it
	 * reads each field name, steps onto its value and lets processSingleField handle it.
	 */
	public static TransitTrip parseFromJson(JsonParser jsonParser) throws IOException
	{
		TransitTrip instance = new TransitTrip();
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT)
		{
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT)
		{
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			processSingleField(instance, fieldName, jsonParser);
			// Skips an unhandled object or array value so the loop resumes at the next field name.
			// On a scalar or an end token it does nothing.
			jsonParser.skipChildren();
		}
		return instance;
	}
	
	/**
	 * The parser must be on the value token. Returns whether fieldName matched a handled key; for
	 * an unmatched name nothing is read or changed.
	 */
	public static boolean processSingleField(TransitTrip transit_trip, String fieldName, JsonParser jsonParser) throws IOException
	{
		if ("id".equals(fieldName))
		{
			// A JSON null sets the field to null; any other scalar is kept as its text.
			transit_trip.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
			return true;
		}
		
		if ("routeId".equals(fieldName))
		{
			transit_trip.routeId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
			return true;
		}
		
		if ("shapeId".equals(fieldName))
		{
			transit_trip.shapeId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
			return true;
		}
		
		if ("blockId".equals(fieldName))
		{
			transit_trip.blockId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
			return true;
		}
		
		if ("tripHeadsign".equals(fieldName))
		{
			transit_trip.tripHeadsign = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
			return true;
		}
		
		if ("tripShortName".equals(fieldName))
		{
			transit_trip.tripShortName = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
			return true;
		}
		
		if ("serviceId".equals(fieldName))
		{
			transit_trip.serviceId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
			return true;
		}
		
		if ("directionId".equals(fieldName))
		{
			// A numeric directionId such as 1 is stored as the text "1", because getText returns
			// the token's textual form.
			transit_trip.directionId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
			return true;
		}
		
		if ("wheelchairAccessible".equals(fieldName))
		{
			// Unlike the string fields, this accepts only true or false. getBooleanValue throws a
			// JsonParseException for JSON null or any other token.
			transit_trip.wheelchairAccessible = jsonParser.getBooleanValue();
			return true;
		}
		
		if ("serviceDesc".equals(fieldName))
		{
			transit_trip.serviceDesc = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
			return true;
		}
		
		if ("innerInternal".equals(fieldName))
		{
			transit_trip.innerInternal = jsonParser.getBooleanValue();
			return true;
		}
		
		return false;
	}
	
	/**
	 * With writeStartAndEnd false, only the fields are written, into an object the caller has
	 * opened. Null strings are left out, but both boolean fields are always written. So output
	 * always carries wheelchairAccessible and innerInternal, even when the parsed input had
	 * neither.
	 */
	public static void serializeToJson(JsonGenerator jsonGenerator, TransitTrip transit_trip, boolean writeStartAndEnd) throws IOException
	{
		if (writeStartAndEnd)
			jsonGenerator.writeStartObject();
		
		if (transit_trip.id != null)
			jsonGenerator.writeStringField("id", transit_trip.id);
		
		if (transit_trip.routeId != null)
			jsonGenerator.writeStringField("routeId", transit_trip.routeId);
		
		if (transit_trip.shapeId != null)
			jsonGenerator.writeStringField("shapeId", transit_trip.shapeId);
		
		if (transit_trip.blockId != null)
			jsonGenerator.writeStringField("blockId", transit_trip.blockId);
		
		if (transit_trip.tripHeadsign != null)
			jsonGenerator.writeStringField("tripHeadsign", transit_trip.tripHeadsign);
		
		if (transit_trip.tripShortName != null)
			jsonGenerator.writeStringField("tripShortName", transit_trip.tripShortName);
		
		if (transit_trip.serviceId != null)
			jsonGenerator.writeStringField("serviceId", transit_trip.serviceId);
		
		if (transit_trip.directionId != null)
			jsonGenerator.writeStringField("directionId", transit_trip.directionId);
		
		jsonGenerator.writeBooleanField("wheelchairAccessible", transit_trip.wheelchairAccessible);
		
		if (transit_trip.serviceDesc != null)
			jsonGenerator.writeStringField("serviceDesc", transit_trip.serviceDesc);
		
		jsonGenerator.writeBooleanField("innerInternal", transit_trip.innerInternal);
		
		if (writeStartAndEnd)
		{
			jsonGenerator.writeEndObject();
		}
	}
	
	public static TransitTrip parseFromJson(String jsonString) throws IOException
	{
		JsonParser jsonParser = com.instagram.common.json.JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
		// Positions the parser on the first token, which the parser overload inspects. An empty
		// string leaves no current token and yields null.
		jsonParser.nextToken();
		TransitTrip instance = parseFromJson(jsonParser);
		return instance;
	}
	
	public static String serializeToJson(TransitTrip transit_trip) throws IOException
	{
		java.io.StringWriter stringWriter = new java.io.StringWriter();
		JsonGenerator jsonGenerator = com.instagram.common.json.JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
		TransitTrip__JsonHelper.serializeToJson(jsonGenerator, transit_trip, true);
		// Closing flushes the generator's buffered output into the StringWriter before its
		// contents are read.
		jsonGenerator.close();
		return stringWriter.toString();
	}
}
