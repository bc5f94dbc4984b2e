/*
 * Converts a TransitTripDetailsOTP to and from JSON with Jackson's streaming API. parseFromJson
 * walks an object's name/value pairs and hands each value to processSingleField, which fills the
 * matching field and passes nested vehicle, polyline and stop-time objects to their own helpers.
 * serializeToJson writes non-null fields under the same keys the parser reads, so its output
 * parses back.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public final class TransitTripDetailsOTP__JsonHelper {
  private static <T extends Enum<T>> T enumValue(Class<T> cls, String str) {
    if (str == null) return null;
    try { return Enum.valueOf(cls, str); }
    catch (Exception e) { return null; }
  }

  /**
   * Expects the parser to be on START_OBJECT. Any other token gives null after skipChildren, which
   * skips a whole array but leaves a scalar as it is. Each loop pass reads a field name, steps
   * onto its value and lets processSingleField consume it.
   */
  public static TransitTripDetailsOTP parseFromJson(JsonParser jsonParser) throws IOException {
    TransitTripDetailsOTP instance = new TransitTripDetailsOTP();
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) { jsonParser.skipChildren(); return null; }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      processSingleField(instance, fieldName, jsonParser);
      // Skips an unhandled field's object or array value so the next nextToken lands on the
      // following field name. After a handled scalar or a finished array there is nothing to skip.
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * The parser must already be on the field's value. Returns true for a handled key; for any other
   * name it reads and changes nothing and returns false, which parseFromJson ignores.
   */
  public static boolean processSingleField(TransitTripDetailsOTP transit_trip_details, String fieldName, JsonParser jsonParser) throws IOException {
    if ("tripId".equals(fieldName)) {
      // A JSON null clears the field; any other scalar is kept as its text, so the number 42 is
      // stored as "42".
      transit_trip_details.tripId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
      return true;
    }

    if ("serviceDate".equals(fieldName)) {
      transit_trip_details.serviceDate = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
      return true;
    }

    if ("vehicle".equals(fieldName)) {
      transit_trip_details.vehicle = TransitVehicle__JsonHelper.parseFromJson(jsonParser);
      return true;
    }

    if ("polyline".equals(fieldName)) {
      transit_trip_details.polyline = TransitPolyline__JsonHelper.parseFromJson(jsonParser);
      return true;
    }

    // Any non-array value, null included, sets alertIds to null. Inside an array, null entries are
    // dropped, so ["a", null, "b"] gives [a, b].
    if ("alertIds".equals(fieldName)) {
      ArrayList<String> collection1 = null;
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String elem;
          elem = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
          if (elem != null) collection1.add(elem);
        }
      }
      transit_trip_details.alertIds = collection1;
      return true;
    }

    if ("stopTimes".equals(fieldName)) {
      ArrayList<TransitStopTime> collection1 = null;
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        collection1 = new ArrayList<TransitStopTime>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          TransitStopTime elem;
          // Entries the stop-time helper returns as null are left out of the list.
          elem = TransitStopTime__JsonHelper.parseFromJson(jsonParser);
          if (elem != null) collection1.add(elem);
        }
      }
      transit_trip_details.stopTimes = collection1;
      return true;
    }

    if ("nextBlockTripId".equals(fieldName)) {
      transit_trip_details.nextBlockTripId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
      return true;
    }

    if ("vertex".equals(fieldName)) {
      transit_trip_details.vertex = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
      return true;
    }

    return false;
  }

  /**
   * Pass writeStartAndEnd as false to write only the fields into an object the caller has already
   * opened. Null fields are omitted rather than written as JSON null.
   */
  public static void serializeToJson(JsonGenerator jsonGenerator, TransitTripDetailsOTP transit_trip_details, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) jsonGenerator.writeStartObject();

    if (transit_trip_details.tripId != null) jsonGenerator.writeStringField("tripId", transit_trip_details.tripId);

    if (transit_trip_details.serviceDate != null) jsonGenerator.writeStringField("serviceDate", transit_trip_details.serviceDate);

    if (transit_trip_details.vehicle != null) {
      jsonGenerator.writeFieldName("vehicle");
      TransitVehicle__JsonHelper.serializeToJson(jsonGenerator, transit_trip_details.vehicle, true);
    }

    if (transit_trip_details.polyline != null) {
      jsonGenerator.writeFieldName("polyline");
      TransitPolyline__JsonHelper.serializeToJson(jsonGenerator, transit_trip_details.polyline, true);
    }

    if (transit_trip_details.alertIds != null) {
      jsonGenerator.writeFieldName("alertIds");
      jsonGenerator.writeStartArray();
      // Null entries are skipped. An empty list is written as [] and is read back as an empty
      // list, not null.
      for (String _item : transit_trip_details.alertIds) {
        if (_item != null) jsonGenerator.writeString(_item);
      }
      jsonGenerator.writeEndArray();
    }

    if (transit_trip_details.stopTimes != null) {
      jsonGenerator.writeFieldName("stopTimes");
      jsonGenerator.writeStartArray();
      for (TransitStopTime _item : transit_trip_details.stopTimes) {
        if (_item != null) TransitStopTime__JsonHelper.serializeToJson(jsonGenerator, _item, true);
      }
      jsonGenerator.writeEndArray();
    }

    if (transit_trip_details.nextBlockTripId != null) jsonGenerator.writeStringField("nextBlockTripId", transit_trip_details.nextBlockTripId);

    if (transit_trip_details.vertex != null) jsonGenerator.writeStringField("vertex", transit_trip_details.vertex);

    if (writeStartAndEnd) jsonGenerator.writeEndObject();
  }

  public static TransitTripDetailsOTP parseFromJson(String jsonString) throws IOException {
    JsonParser parseParser = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    // Steps onto the first token, which the parser overload inspects. An empty string gives no
    // token, so the result is null.
    parseParser.nextToken();
    return parseFromJson(parseParser);
  }

  public static String serializeToJson(TransitTripDetailsOTP transit_trip_details) throws IOException {
    StringWriter _stringWriter = new StringWriter();
    JsonGenerator _jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(_stringWriter);
    serializeToJson(_jsonGenerator, transit_trip_details, true);
    // Closing flushes the generator's buffered output into the writer. The string must not be read
    // before this.
    _jsonGenerator.close();
    return _stringWriter.toString();
  }
}
