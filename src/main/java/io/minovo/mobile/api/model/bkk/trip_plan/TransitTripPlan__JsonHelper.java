/*
 * Converts TransitTripPlan to and from JSON with streaming Jackson. It delegates the nested places
 * and itineraries to their own helpers, so a whole plan is read or written in one pass over the
 * token stream. The String overloads create a parser or generator from the shared app factory, and
 * parseFromJson sends each field of the object to processSingleField.
 */
package io.minovo.mobile.api.model.bkk.trip_plan;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;

public final class TransitTripPlan__JsonHelper {
  /**
   * Returns null for a null name or one Enum.valueOf rejects.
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
   * Must start on START_OBJECT. Otherwise the value is skipped and null is returned. skipChildren
   * after each field steps over nested values a handler left unread.
   */
  public static TransitTripPlan parseFromJson(JsonParser jp) throws IOException {
    TransitTripPlan instance = new TransitTripPlan();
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

  public static boolean processSingleField(TransitTripPlan instance, String fieldName, JsonParser jp) throws IOException {
    if ("date".equals(fieldName)) {
      // The value is a number of epoch milliseconds; for example 1000 becomes a Date one second
      // after the epoch. A non-numeric string reads as 0 through getValueAsLong.
      instance.date = jp.getCurrentToken() != JsonToken.VALUE_NULL ? new Date(jp.getValueAsLong()) : null;
      return true;
    }
    if ("from".equals(fieldName)) {
      // The place helper starts on the current token. If the value is not an object it returns
      // null, leaving from unset.
      instance.from = TransitPlace__JsonHelper.parseFromJson(jp);
      return true;
    }
    if ("to".equals(fieldName)) {
      instance.to = TransitPlace__JsonHelper.parseFromJson(jp);
      return true;
    }
    if ("usePatterns".equals(fieldName)) {
      instance.usePatterns = jp.getValueAsBoolean();
      return true;
    }
    if ("itineraries".equals(fieldName)) {
      // A non-array value leaves itineraries null. Elements that are not objects parse to null and
      // are dropped, so [{...},null] gives a list of one.
      ArrayList<TransitItinerary> collection4 = null;
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        collection4 = new ArrayList<TransitItinerary>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          TransitItinerary value5 = TransitItinerary__JsonHelper.parseFromJson(jp);
          if (value5 != null) {
            collection4.add(value5);
          }
        }
      }
      instance.itineraries = collection4;
      return true;
    }
    return false;
  }

  public static void serializeToJson(JsonGenerator jgen, TransitTripPlan object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    // Written as getTime so parsing reads it back into the same Date.
    if (object.date != null) {
      jgen.writeNumberField("date", object.date.getTime());
    }
    if (object.from != null) {
      // The field name is written first, then the nested helper opens and closes the place's own
      // object.
      jgen.writeFieldName("from");
      TransitPlace__JsonHelper.serializeToJson(jgen, object.from, true);
    }
    if (object.to != null) {
      jgen.writeFieldName("to");
      TransitPlace__JsonHelper.serializeToJson(jgen, object.to, true);
    }
    // usePatterns is always written. The other fields are left out when null.
    jgen.writeBooleanField("usePatterns", object.usePatterns);
    // An empty list is written as [], while a null list is omitted, so the two stay distinct after
    // a round trip.
    if (object.itineraries != null) {
      jgen.writeFieldName("itineraries");
      jgen.writeStartArray();
      for (TransitItinerary _item : object.itineraries) {
        if (_item != null) {
          TransitItinerary__JsonHelper.serializeToJson(jgen, _item, true);
        }
      }
      jgen.writeEndArray();
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  /**
   * Moves the parser onto START_OBJECT before delegating.
   */
  public static TransitTripPlan parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static String serializeToJson(TransitTripPlan object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    // Closing flushes the generator into the StringWriter before it is read.
    jgen.close();
    return sw.toString();
  }
}
