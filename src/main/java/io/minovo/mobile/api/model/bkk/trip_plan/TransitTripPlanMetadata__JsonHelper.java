/*
 * Converts TransitTripPlanMetadata to and from JSON with streaming Jackson. The String overloads
 * build a parser or generator from the shared app factory and delegate. parseFromJson loops over
 * an object's fields and passes each to processSingleField. serializeToJson emits the same four
 * names, so its output parses back to equal field values.
 */
package io.minovo.mobile.api.model.bkk.trip_plan;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class TransitTripPlanMetadata__JsonHelper {
  /**
   * Returns null for a null name or an unknown constant instead of throwing.
   */
  private static <T extends java.lang.Enum<T>> T enumValue(Class<T> enumType, String value) {
    T result;
    if (value == null) {
      return null;
    }
    try {
      result = (T) java.lang.Enum.valueOf(enumType, value);
    }
    catch(Exception e) {
      result = null;
    }
    return result;
  }

  /**
   * Requires the parser to be on START_OBJECT. Any other value is skipped and null is returned.
   * skipChildren after each field steps over nested values the handler did not read.
   */
  public static TransitTripPlanMetadata parseFromJson(JsonParser jp) throws IOException {
    TransitTripPlanMetadata instance = new TransitTripPlanMetadata();
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(TransitTripPlanMetadata instance, String fieldName, JsonParser jp) throws IOException {
    if ("startOfCurrentPage".equals(fieldName)) {
      // Jackson's getValueAsLong gives 0 for null or non-numeric input, so an absent or bad value
      // reads as 0.
      instance.startOfCurrentPage = jp.getValueAsLong();
      return true;
    }
    if ("endOfCurrentPage".equals(fieldName)) {
      instance.endOfCurrentPage = jp.getValueAsLong();
      return true;
    }
    if ("previousPageCursor".equals(fieldName)) {
      // A JSON null becomes a Java null rather than the text "null".
      instance.previousPageCursor = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    if ("nextPageCursor".equals(fieldName)) {
      instance.nextPageCursor = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    return false;
  }

  /**
   * Both page numbers are always written, even when 0. A cursor is written only when non-null, so
   * a null cursor round-trips as an absent field.
   */
  public static void serializeToJson(JsonGenerator jgen, TransitTripPlanMetadata object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    jgen.writeNumberField("startOfCurrentPage", object.startOfCurrentPage);
    jgen.writeNumberField("endOfCurrentPage", object.endOfCurrentPage);
    if (object.previousPageCursor != null) {
      jgen.writeStringField("previousPageCursor", object.previousPageCursor);
    }
    if (object.nextPageCursor != null) {
      jgen.writeStringField("nextPageCursor", object.nextPageCursor);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  /**
   * Advances the new parser onto START_OBJECT before delegating.
   */
  public static TransitTripPlanMetadata parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static String serializeToJson(TransitTripPlanMetadata object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    // Closing the generator flushes it into the StringWriter.
    jgen.close();
    return sw.toString();
  }
}
