/*
 * Reads and writes MobileTransitReferences as a JSON object with Jackson streaming, handing each
 * list element to the matching per-type helper. parseFromJson walks the object's fields and passes
 * each one to processSingleField while the parser sits on the field's value. It then skips
 * whatever that call left unread. serializeToJson writes the same five field names in a fixed
 * order. The String overloads wrap both with a parser or generator from
 * JsonFactoryHolder.APP_FACTORY.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public final class MobileTransitReferences__JsonHelper {
	/**
	 * Maps a name to a constant of enumClass. It yields null for a null name or for any name that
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
	 * Returns null when getCurrentToken() is not START_OBJECT. Otherwise it returns a new instance in which any
	 * field missing from the JSON keeps its empty-list default.
	 */
	public static MobileTransitReferences parseFromJson(JsonParser jsonParser) throws IOException {
		MobileTransitReferences parsed = new MobileTransitReferences();

		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			// If the value is an array or object, this skips all of it, so the caller's parser
			// ends on that value's closing token.
			jsonParser.skipChildren();
			return null;
		}

		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			// Moves from the FIELD_NAME token onto the field's value, which is where
			// processSingleField expects the parser to be.
			jsonParser.nextToken();
			processSingleField(parsed, fieldName, jsonParser);
			// For an unknown field holding an object or array, this skips past its end. After a
			// known list field the parser already sits on END_ARRAY, and for scalar values the
			// call does nothing.
			jsonParser.skipChildren();
		}
		return parsed;
	}

	/**
	 * Assigns the field and returns true when fieldName is one of the five list names. Otherwise
	 * it returns false and leaves the value for the caller to skip.
	 */
	public static boolean processSingleField(MobileTransitReferences instance, String fieldName, JsonParser jsonParser) throws IOException {

		if ("agencies".equals(fieldName)) {
			ArrayList<TransitAgency> value = null;
			// Any non-array value, including JSON null, leaves value null, so the field becomes
			// null instead of keeping its empty default.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				value = new ArrayList<TransitAgency>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					// Each element is parsed from its own current token, and elements that do not
					// parse to an object are dropped. For example, [{"id":"a"}, null] yields a
					// one-item list.
					TransitAgency item = TransitAgency__JsonHelper.parseFromJson(jsonParser);
					if (item != null) {
						value.add(item);
					}
				}
				
			}
			
			instance.agencies = value;


			return true;
		}

		// Same handling as agencies, except that elements for which TransitRoute__JsonHelper
		// returns null are dropped.
		if ("routes".equals(fieldName)) {
			ArrayList<TransitRoute> value = null;
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				value = new ArrayList<TransitRoute>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					TransitRoute item = TransitRoute__JsonHelper.parseFromJson(jsonParser);
					if (item != null) {
						value.add(item);
					}
				}
				
			}
			
			instance.routes = value;


			return true;
		}

		// Same handling as agencies, except that elements for which TransitStop__JsonHelper
		// returns null are dropped.
		if ("stops".equals(fieldName)) {
			ArrayList<TransitStop> value = null;
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				value = new ArrayList<TransitStop>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					TransitStop item = TransitStop__JsonHelper.parseFromJson(jsonParser);
					if (item != null) {
						value.add(item);
					}
				}
				
			}
			
			instance.stops = value;


			return true;
		}

		// Same handling as agencies, except that elements for which TransitTrip__JsonHelper
		// returns null are dropped.
		if ("trips".equals(fieldName)) {
			ArrayList<TransitTrip> value = null;
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				value = new ArrayList<TransitTrip>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					TransitTrip item = TransitTrip__JsonHelper.parseFromJson(jsonParser);
					if (item != null) {
						value.add(item);
					}
				}
				
			}
			
			instance.trips = value;


			return true;
		}

		// Same handling as agencies, except that elements for which TransitAlert__JsonHelper
		// returns null are dropped.
		if ("alerts".equals(fieldName)) {
			ArrayList<TransitAlert> value = null;
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				value = new ArrayList<TransitAlert>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					TransitAlert item = TransitAlert__JsonHelper.parseFromJson(jsonParser);
					if (item != null) {
						value.add(item);
					}
				}
				
			}
			
			instance.alerts = value;


			return true;
		}


		// Unknown names leave the instance unchanged, and parseFromJson skips their values.
		return false;

	}

	/**
	 * When writeStartAndEnd is false, the writeStartObject() and writeEndObject() calls around the fields are left to the
	 * caller.
	 */
	public static void serializeToJson(JsonGenerator jsonGenerator, MobileTransitReferences instance, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		

		// A null list omits the field entirely, while an empty list writes an empty array. A
		// default instance therefore becomes
		// {"agencies":[],"routes":[],"stops":[],"trips":[],"alerts":[]}.
		if (instance.agencies != null) {
			jsonGenerator.writeFieldName("agencies");
			jsonGenerator.writeStartArray();
			for (TransitAgency element : instance.agencies) {


				// Null elements are skipped, so a list of an agency and a null writes a
				// one-element array. Each element is written as its own complete object.
				if (element != null) {
					TransitAgency__JsonHelper.serializeToJson(jsonGenerator, element, true);
				}
			}

			jsonGenerator.writeEndArray();

		}


		// Routes, stops, trips and alerts follow the same rule: the field is omitted when null and
		// null elements are skipped.
		if (instance.routes != null) {
			jsonGenerator.writeFieldName("routes");
			jsonGenerator.writeStartArray();
			for (TransitRoute element : instance.routes) {


				if (element != null) {
					TransitRoute__JsonHelper.serializeToJson(jsonGenerator, element, true);
				}
			}

			jsonGenerator.writeEndArray();

		}


		if (instance.stops != null) {
			jsonGenerator.writeFieldName("stops");
			jsonGenerator.writeStartArray();
			for (TransitStop element : instance.stops) {


				if (element != null) {
					TransitStop__JsonHelper.serializeToJson(jsonGenerator, element, true);
				}
			}

			jsonGenerator.writeEndArray();

		}


		if (instance.trips != null) {
			jsonGenerator.writeFieldName("trips");
			jsonGenerator.writeStartArray();
			for (TransitTrip element : instance.trips) {


				if (element != null) {
					TransitTrip__JsonHelper.serializeToJson(jsonGenerator, element, true);
				}
			}

			jsonGenerator.writeEndArray();

		}


		if (instance.alerts != null) {
			jsonGenerator.writeFieldName("alerts");
			jsonGenerator.writeStartArray();
			for (TransitAlert element : instance.alerts) {


				if (element != null) {
					TransitAlert__JsonHelper.serializeToJson(jsonGenerator, element, true);
				}
			}

			jsonGenerator.writeEndArray();

		}




		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

	public static MobileTransitReferences parseFromJson(String json) throws IOException {
		JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(json);
		// nextToken() is called once before delegating, because the overload checks getCurrentToken() against
		// START_OBJECT.
		jsonParser.nextToken();
		return parseFromJson(jsonParser);
	}

	public static String serializeToJson(MobileTransitReferences instance) throws IOException {
		StringWriter stringWriter = new StringWriter();
		JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);

		serializeToJson(jsonGenerator, instance, true);

		// Closing flushes the generator's buffered output into the StringWriter, and the writer is
		// read only after that.
		jsonGenerator.close();

		return stringWriter.toString();
	}
}
