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
	 * Returns null when d() is not START_OBJECT. Otherwise it returns a new instance in which any
	 * field missing from the JSON keeps its empty-list default.
	 */
	public static MobileTransitReferences parseFromJson(JsonParser jsonParser) {
		MobileTransitReferences parsed = new MobileTransitReferences();

		if (jsonParser.d() != JsonToken.START_OBJECT) {
			jsonParser.h0();
			return null;
		}

		while (jsonParser.w() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.c();
			jsonParser.w();
			// The return value is ignored, so unknown field names are passed over. A repeated
			// field name overwrites the earlier value.
			processSingleField(parsed, fieldName, jsonParser);
			jsonParser.h0();
		}
		return parsed;
	}

	/**
	 * Returns true only for the five known names. Any other name leaves the instance unchanged.
	 */
	public static boolean processSingleField(MobileTransitReferences instance, String fieldName, JsonParser jsonParser) {

		if ("agencies".equals(fieldName)) {
			// A JSON value that is not an array stores null here, replacing the empty default.
			ArrayList<TransitAgency> value = null;
			if (jsonParser.d() == JsonToken.START_ARRAY) {
				value = new ArrayList<TransitAgency>();
				while (jsonParser.w() != JsonToken.END_ARRAY) {
					TransitAgency item = TransitAgency__JsonHelper.parseFromJson(jsonParser);
					// Items for which the element parser returns null are dropped, so the list can
					// be shorter than the JSON array.
					if (item != null) {
						value.add(item);
					}
				}
				
			}
			
			instance.agencies = value;


			return true;
		}

		if ("routes".equals(fieldName)) {
			ArrayList<TransitRoute> value = null;
			if (jsonParser.d() == JsonToken.START_ARRAY) {
				value = new ArrayList<TransitRoute>();
				while (jsonParser.w() != JsonToken.END_ARRAY) {
					TransitRoute item = TransitRoute__JsonHelper.parseFromJson(jsonParser);
					if (item != null) {
						value.add(item);
					}
				}
				
			}
			
			instance.routes = value;


			return true;
		}

		if ("stops".equals(fieldName)) {
			ArrayList<TransitStop> value = null;
			if (jsonParser.d() == JsonToken.START_ARRAY) {
				value = new ArrayList<TransitStop>();
				while (jsonParser.w() != JsonToken.END_ARRAY) {
					TransitStop item = TransitStop__JsonHelper.parseFromJson(jsonParser);
					if (item != null) {
						value.add(item);
					}
				}
				
			}
			
			instance.stops = value;


			return true;
		}

		if ("trips".equals(fieldName)) {
			ArrayList<TransitTrip> value = null;
			if (jsonParser.d() == JsonToken.START_ARRAY) {
				value = new ArrayList<TransitTrip>();
				while (jsonParser.w() != JsonToken.END_ARRAY) {
					TransitTrip item = TransitTrip__JsonHelper.parseFromJson(jsonParser);
					if (item != null) {
						value.add(item);
					}
				}
				
			}
			
			instance.trips = value;


			return true;
		}

		if ("alerts".equals(fieldName)) {
			ArrayList<TransitAlert> value = null;
			if (jsonParser.d() == JsonToken.START_ARRAY) {
				value = new ArrayList<TransitAlert>();
				while (jsonParser.w() != JsonToken.END_ARRAY) {
					TransitAlert item = TransitAlert__JsonHelper.parseFromJson(jsonParser);
					if (item != null) {
						value.add(item);
					}
				}
				
			}
			
			instance.alerts = value;


			return true;
		}


		return false;

	}

	/**
	 * When writeStartAndEnd is false, the A0() and i() calls around the fields are left to the
	 * caller.
	 */
	public static void serializeToJson(JsonGenerator jsonGenerator, MobileTransitReferences instance, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.A0();
		}
		

		// A null list is left out entirely, so parsing the output gives an empty list rather than
		// null. Null elements are skipped as well.
		if (instance.agencies != null) {
			jsonGenerator.j("agencies");
			jsonGenerator.z0();
			for (TransitAgency element : instance.agencies) {


				if (element != null) {
					TransitAgency__JsonHelper.serializeToJson(jsonGenerator, element, true);
				}
			}

			jsonGenerator.f();

		}


		if (instance.routes != null) {
			jsonGenerator.j("routes");
			jsonGenerator.z0();
			for (TransitRoute element : instance.routes) {


				if (element != null) {
					TransitRoute__JsonHelper.serializeToJson(jsonGenerator, element, true);
				}
			}

			jsonGenerator.f();

		}


		if (instance.stops != null) {
			jsonGenerator.j("stops");
			jsonGenerator.z0();
			for (TransitStop element : instance.stops) {


				if (element != null) {
					TransitStop__JsonHelper.serializeToJson(jsonGenerator, element, true);
				}
			}

			jsonGenerator.f();

		}


		if (instance.trips != null) {
			jsonGenerator.j("trips");
			jsonGenerator.z0();
			for (TransitTrip element : instance.trips) {


				if (element != null) {
					TransitTrip__JsonHelper.serializeToJson(jsonGenerator, element, true);
				}
			}

			jsonGenerator.f();

		}


		if (instance.alerts != null) {
			jsonGenerator.j("alerts");
			jsonGenerator.z0();
			for (TransitAlert element : instance.alerts) {


				if (element != null) {
					TransitAlert__JsonHelper.serializeToJson(jsonGenerator, element, true);
				}
			}

			jsonGenerator.f();

		}




		if (writeStartAndEnd) {
			jsonGenerator.i();
		}
	}

	public static MobileTransitReferences parseFromJson(String json) {
		JsonParser jsonParser = JsonFactoryHolder.a.k(json);
		// w() is called once before delegating, because the overload checks d() against
		// START_OBJECT.
		jsonParser.w();
		return parseFromJson(jsonParser);
	}

	public static String serializeToJson(MobileTransitReferences instance) throws IOException {
		StringWriter stringWriter = new StringWriter();
		JsonGenerator jsonGenerator = JsonFactoryHolder.a.i(stringWriter);

		serializeToJson(jsonGenerator, instance, true);

		// close() comes before toString(), so any output the Jackson generator has buffered is in
		// the writer when it is read.
		jsonGenerator.close();

		return stringWriter.toString();
	}
}
