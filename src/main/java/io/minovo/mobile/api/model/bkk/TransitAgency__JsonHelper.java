package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class TransitAgency__JsonHelper {
	/**
	 * Returns null for a null name or for any name that does not match a constant. The exception
	 * is swallowed.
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
	 * Returns null when d() is not START_OBJECT, after calling h0(). Fields missing from the JSON
	 * stay null.
	 */
	public static TransitAgency parseFromJson(JsonParser jsonParser) {
		TransitAgency parsed = new TransitAgency();

		if (jsonParser.d() != JsonToken.START_OBJECT) {
			jsonParser.h0();
			return null;
		}

		while (jsonParser.w() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.c();
			jsonParser.w();
			// The result is ignored, so unknown names are passed over. A repeated name keeps the
			// last value.
			processSingleField(parsed, fieldName, jsonParser);
			jsonParser.h0();
		}
		return parsed;
	}

	/**
	 * Returns true only for the six known names, and false with the instance unchanged otherwise.
	 */
	public static boolean processSingleField(TransitAgency instance, String fieldName, JsonParser jsonParser) {

		if ("id".equals(fieldName)) {
			String value = null;
			
			// A JSON null gives null. Any other token is read through k().
			if (jsonParser.d() != JsonToken.VALUE_NULL) {
				value = jsonParser.k();
			}
			
			instance.id = value;


			return true;
		}

		if ("name".equals(fieldName)) {
			String value = null;
			
			if (jsonParser.d() != JsonToken.VALUE_NULL) {
				value = jsonParser.k();
			}
			
			instance.name = value;


			return true;
		}

		if ("url".equals(fieldName)) {
			String value = null;
			
			if (jsonParser.d() != JsonToken.VALUE_NULL) {
				value = jsonParser.k();
			}
			
			instance.url = value;


			return true;
		}

		if ("timezone".equals(fieldName)) {
			String value = null;
			
			if (jsonParser.d() != JsonToken.VALUE_NULL) {
				value = jsonParser.k();
			}
			
			instance.timezone = value;


			return true;
		}

		if ("lang".equals(fieldName)) {
			String value = null;
			
			if (jsonParser.d() != JsonToken.VALUE_NULL) {
				value = jsonParser.k();
			}
			
			instance.lang = value;


			return true;
		}

		if ("phone".equals(fieldName)) {
			String value = null;
			
			if (jsonParser.d() != JsonToken.VALUE_NULL) {
				value = jsonParser.k();
			}
			
			instance.phone = value;


			return true;
		}


		return false;

	}

	/**
	 * Fields that are null are not written at all. The parser leaves missing fields null, so null
	 * survives a round trip.
	 */
	public static void serializeToJson(JsonGenerator jsonGenerator, TransitAgency instance, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.A0();
		}
		

		if (instance.id != null) {
			jsonGenerator.C0("id", (String)instance.id);
		}

		if (instance.name != null) {
			jsonGenerator.C0("name", (String)instance.name);
		}

		if (instance.url != null) {
			jsonGenerator.C0("url", (String)instance.url);
		}

		if (instance.timezone != null) {
			jsonGenerator.C0("timezone", (String)instance.timezone);
		}

		if (instance.lang != null) {
			jsonGenerator.C0("lang", (String)instance.lang);
		}

		if (instance.phone != null) {
			jsonGenerator.C0("phone", (String)instance.phone);
		}



		if (writeStartAndEnd) {
			jsonGenerator.i();
		}
	}

	public static TransitAgency parseFromJson(String json) {
		// w() is called once before delegating, because the overload checks d() against
		// START_OBJECT.
		JsonParser jsonParser = JsonFactoryHolder.a.k(json);
		jsonParser.w();
		return parseFromJson(jsonParser);
	}

	public static String serializeToJson(TransitAgency instance) throws IOException {
		StringWriter stringWriter = new StringWriter();
		JsonGenerator jsonGenerator = JsonFactoryHolder.a.i(stringWriter);

		serializeToJson(jsonGenerator, instance, true);

		// close() must come before toString() so that output buffered by the Jackson generator
		// reaches the writer.
		jsonGenerator.close();

		return stringWriter.toString();
	}
}
