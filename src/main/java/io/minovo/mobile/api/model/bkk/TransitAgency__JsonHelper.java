/*
 * Reads and writes a TransitAgency as a flat JSON object of string fields with Jackson streaming.
 * parseFromJson steps through the object's fields and lets processSingleField assign the six known
 * names while the parser sits on the value; it skips the rest. serializeToJson writes only the
 * non-null fields. MobileTransitReferences__JsonHelper calls the parser overload for each agency
 * array element and calls the generator overload with writeStartAndEnd true.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class TransitAgency__JsonHelper {
	/**
	 * Maps a name to an enum constant. It yields null for a null name or for any name that
	 * Enum.valueOf rejects.
	 */
	private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String value) {
	    if (value == null) {
	      return null;
	    }
	    try {
	      return Enum.valueOf(enumClass, value);
	    } catch (Exception e) {
	      return null;
	    }
	  }

	/**
	 * Returns null when getCurrentToken() is not START_OBJECT, after calling skipChildren(). Fields missing from the JSON
	 * stay null.
	 */
	public static TransitAgency parseFromJson(JsonParser jsonParser) throws IOException {
		TransitAgency parsed = new TransitAgency();

		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}

		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			// Steps from the field name onto its value, so processSingleField sees the value
			// token.
			jsonParser.nextToken();
			processSingleField(parsed, fieldName, jsonParser);
			// Skips the body of any object or array value, whether it sits under an unknown name
			// or was read as text by a known one.
			jsonParser.skipChildren();
		}
		return parsed;
	}

	/**
	 * Returns true for the six known names. For any other name it returns false, and parseFromJson
	 * then skips the value.
	 */
	public static boolean processSingleField(TransitAgency instance, String fieldName, JsonParser jsonParser) throws IOException {

		if ("id".equals(fieldName)) {
			String value = null;
			
			// A JSON null gives null. Any other token is read through getText().
			if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
				value = jsonParser.getText();
			}
			
			instance.id = value;


			return true;
		}

		if ("name".equals(fieldName)) {
			String value = null;
			
			// A numeric value is stored as its text, so "phone": 42 stores "42".
			if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
				value = jsonParser.getText();
			}
			
			instance.name = value;


			return true;
		}

		if ("url".equals(fieldName)) {
			String value = null;
			
			if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
				value = jsonParser.getText();
			}
			
			instance.url = value;


			return true;
		}

		if ("timezone".equals(fieldName)) {
			String value = null;
			
			if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
				value = jsonParser.getText();
			}
			
			instance.timezone = value;


			return true;
		}

		if ("lang".equals(fieldName)) {
			String value = null;
			
			if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
				value = jsonParser.getText();
			}
			
			instance.lang = value;


			return true;
		}

		if ("phone".equals(fieldName)) {
			String value = null;
			
			if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
				value = jsonParser.getText();
			}
			
			instance.phone = value;


			return true;
		}


		return false;

	}

	public static void serializeToJson(JsonGenerator jsonGenerator, TransitAgency instance, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		

		// Null fields are omitted, so an agency with only id "A" writes {"id":"A"}. Parsing that
		// output back leaves the other fields null, just as if they were absent.
		if (instance.id != null) {
			jsonGenerator.writeStringField("id", (String)instance.id);
		}

		if (instance.name != null) {
			jsonGenerator.writeStringField("name", (String)instance.name);
		}

		if (instance.url != null) {
			jsonGenerator.writeStringField("url", (String)instance.url);
		}

		if (instance.timezone != null) {
			jsonGenerator.writeStringField("timezone", (String)instance.timezone);
		}

		if (instance.lang != null) {
			jsonGenerator.writeStringField("lang", (String)instance.lang);
		}

		if (instance.phone != null) {
			jsonGenerator.writeStringField("phone", (String)instance.phone);
		}



		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

	public static TransitAgency parseFromJson(String json) throws IOException {
		// nextToken() is called once before delegating, because the overload checks getCurrentToken() against
		// START_OBJECT.
		JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(json);
		jsonParser.nextToken();
		return parseFromJson(jsonParser);
	}

	public static String serializeToJson(TransitAgency instance) throws IOException {
		StringWriter stringWriter = new StringWriter();
		JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);

		serializeToJson(jsonGenerator, instance, true);

		// Closing flushes buffered output into the StringWriter before the writer is read.
		jsonGenerator.close();

		return stringWriter.toString();
	}
}
