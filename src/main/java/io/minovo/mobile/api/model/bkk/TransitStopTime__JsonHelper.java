/*
 * Converts TransitStopTime objects to and from JSON using Jackson's streaming parser and
 * generator. The String-based entry points create a parser or generator from a shared factory and
 * hand off to the stream-based methods, so the same logic serves standalone documents and objects
 * nested in larger streams. Parsing walks an object's keys one at a time and lets
 * processSingleField assign each recognised key. Serialization writes each present field under the
 * same key parsing reads, so a round trip keeps the values.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class TransitStopTime__JsonHelper {
  /**
   * Maps a name to a constant of the given enum type. It gives null for a null name, and also for
   * a name Enum.valueOf rejects, instead of throwing.
   */
  private static <T extends Enum<T>> T enumValue(Class<T> enumType, String value) {
    if (value == null) {
      return null;
    }
    try {
      return Enum.valueOf(enumType, value);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * The parser must already sit on the object's START_OBJECT. On any other token the whole value
   * is skipped and null is returned. The loop ends on the matching END_OBJECT and leaves the
   * parser there.
   */
  public static TransitStopTime parseFromJson(JsonParser jp) throws IOException {
    TransitStopTime instance = new TransitStopTime();
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      // Steps from the field name onto its value, so the handler reads the value token and not the
      // name.
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      // If an unknown key holds an object or array, this skips past it so the next step lands on a
      // field name. For a scalar value it does nothing.
      jp.skipChildren();
    }
    return instance;
  }

  /**
   * Returns true for a recognised key and false otherwise, leaving the value unread. A JSON null
   * sets the boxed fields to null. The JSON keys arrivalTime and departureTime fill the scheduled
   * fields.
   */
  public static boolean processSingleField(TransitStopTime instance, String fieldName, JsonParser jp) throws IOException {
    if ("stopId".equals(fieldName)) {
      instance.stopId = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null;
      return true;
    }
    if ("stopSequence".equals(fieldName)) {
      instance.stopSequence = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? Integer.valueOf(jp.getValueAsInt()) : null;
      return true;
    }
    if ("stopHeadsign".equals(fieldName)) {
      instance.stopHeadsign = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null;
      return true;
    }
    if ("arrivalTime".equals(fieldName)) {
      instance.scheduledArrivalTime = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? Long.valueOf(jp.getValueAsLong()) : null;
      return true;
    }
    if ("departureTime".equals(fieldName)) {
      instance.scheduledDepartureTime = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? Long.valueOf(jp.getValueAsLong()) : null;
      return true;
    }
    if ("predictedArrivalTime".equals(fieldName)) {
      instance.predictedArrivalTime = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? Long.valueOf(jp.getValueAsLong()) : null;
      return true;
    }
    if ("predictedDepartureTime".equals(fieldName)) {
      instance.predictedDepartureTime = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? Long.valueOf(jp.getValueAsLong()) : null;
      return true;
    }
    if ("uncertain".equals(fieldName)) {
      // uncertain is a primitive, so a JSON null reads as false rather than null.
      instance.uncertain = jp.getValueAsBoolean();
      return true;
    }
    return false;
  }

  /**
   * With writeStartAndEnd false, only the fields are written, so a caller that has already opened
   * an object can add them to it. Null fields are left out entirely rather than written as JSON
   * null.
   */
  public static void serializeToJson(JsonGenerator jg, TransitStopTime object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jg.writeStartObject();
    }

    if (object.stopId != null) {
      jg.writeStringField("stopId", object.stopId);
    }

    if (object.stopSequence != null) {
      jg.writeNumberField("stopSequence", object.stopSequence);
    }

    if (object.stopHeadsign != null) {
      jg.writeStringField("stopHeadsign", object.stopHeadsign);
    }

    if (object.scheduledArrivalTime != null) {
      jg.writeNumberField("arrivalTime", object.scheduledArrivalTime);
    }

    if (object.scheduledDepartureTime != null) {
      jg.writeNumberField("departureTime", object.scheduledDepartureTime);
    }

    if (object.predictedArrivalTime != null) {
      jg.writeNumberField("predictedArrivalTime", object.predictedArrivalTime);
    }

    if (object.predictedDepartureTime != null) {
      jg.writeNumberField("predictedDepartureTime", object.predictedDepartureTime);
    }

    // Written unconditionally, because a primitive field has no absent state.
    jg.writeBooleanField("uncertain", object.uncertain);

    if (writeStartAndEnd) {
      jg.writeEndObject();
    }
  }

  public static TransitStopTime parseFromJson(String json) throws IOException {
    JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(json);
    // Moves onto the first token, which the stream parser needs to be START_OBJECT.
    jsonParser.nextToken();
    return parseFromJson(jsonParser);
  }

  public static String serializeToJson(TransitStopTime object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jg = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jg, object, true);
    // Closing flushes the generator's buffered output into the writer. Reading sw before this
    // could give truncated JSON.
    jg.close();
    return sw.toString();
  }
}
