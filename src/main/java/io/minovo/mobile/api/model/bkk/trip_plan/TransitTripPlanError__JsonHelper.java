/*
 * Converts TransitTripPlanError to and from JSON with a streaming Jackson parser and generator.
 * The String overloads create a parser or generator from the shared app factory and hand it to the
 * token-level methods. parseFromJson walks one object's fields and sends each to
 * processSingleField. serializeToJson writes the same field names back, so output from one can be
 * parsed by the other.
 */
package io.minovo.mobile.api.model.bkk.trip_plan;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public final class TransitTripPlanError__JsonHelper {
  /**
   * Returns null for a null name or for any name Enum.valueOf rejects, rather than throwing.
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
   * The parser must already sit on the object's first token. Anything other than START_OBJECT is
   * skipped whole and yields null, not an empty instance.
   */
  public static TransitTripPlanError parseFromJson(JsonParser jp) throws IOException {
    TransitTripPlanError instance = new TransitTripPlanError();
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    // After the field name, nextToken moves onto the value. skipChildren then passes over any
    // object or array the handler left unread, such as an unknown field holding {"a":1}, so the
    // loop resumes at the next field name.
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      jp.skipChildren();
    }
    return instance;
  }

  /**
   * Returns false for unrecognised names so callers can tell which fields were consumed.
   */
  public static boolean processSingleField(TransitTripPlanError instance, String fieldName, JsonParser jp) throws IOException {
    if ("id".equals(fieldName)) {
      // Jackson's getValueAsInt gives 0 for null or non-numeric values, so a missing or bad id
      // reads as 0.
      instance.id = jp.getValueAsInt();
      return true;
    }
    if ("msg".equals(fieldName)) {
      instance.msg = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    if ("message".equals(fieldName)) {
      instance.message = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    if ("missing".equals(fieldName)) {
      ArrayList<String> collection3 = null;
      // A value that is not an array, such as null, leaves missing null. Null elements are
      // dropped, so ["a",null,"b"] becomes a list of two.
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        collection3 = new ArrayList<String>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          String value4 = (String) (jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText());
          if (value4 != null) {
            collection3.add(value4);
          }
        }
      }
      instance.missing = collection3;
      return true;
    }
    if ("noPath".equals(fieldName)) {
      instance.noPath = jp.getValueAsBoolean();
      return true;
    }
    return false;
  }

  /**
   * Pass writeStartAndEnd false to add these fields to an object the caller has already opened. id
   * and noPath are always written; null strings and a null list are left out.
   */
  public static void serializeToJson(JsonGenerator jgen, TransitTripPlanError object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    jgen.writeNumberField("id", object.id);
    if (object.msg != null) {
      jgen.writeStringField("msg", object.msg);
    }
    if (object.message != null) {
      jgen.writeStringField("message", object.message);
    }
    
    if (object.missing != null) {
      jgen.writeFieldName("missing");
      jgen.writeStartArray();
      for (String _item : object.missing) {
        if (_item != null) {
          jgen.writeString(_item);
        }
      }
      jgen.writeEndArray();
    }
    jgen.writeBooleanField("noPath", object.noPath);
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }

  /**
   * nextToken moves the new parser onto START_OBJECT, which the token-level overload requires.
   */
  public static TransitTripPlanError parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  public static String serializeToJson(TransitTripPlanError object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jgen, object, true);
    // Closing flushes buffered output into the StringWriter; reading it first could return
    // incomplete JSON.
    jgen.close();
    return sw.toString();
  }
}
