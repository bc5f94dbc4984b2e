/*
 * Converts TransitVehicleStyle objects to and from JSON using Jackson's streaming parser and
 * generator. The only field it handles is icon, a map from string keys to string values. The
 * string entry points wrap the stream-level methods, which the vehicle helper also calls to read
 * or write a nested style value.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public final class TransitVehicleStyle__JsonHelper {
  
  private static <T extends Enum<T>> T enumValue(Class<T> enumType, String sValue) {
    if (sValue == null) {
      return null;
    }
    try {
      return Enum.valueOf(enumType, sValue);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * The parser must sit on the object's START_OBJECT. Any other token, including null at end of
   * input, is skipped and the method returns null. Each pass of the loop reads a field name, steps
   * onto its value and lets processSingleField consume it. skipChildren then jumps over any object
   * or array that an unrecognised field left unread, so the loop always resumes at the next field
   * name or at END_OBJECT.
   */
  public static TransitVehicleStyle parseFromJson(JsonParser jp) throws IOException {
    TransitVehicleStyle obj = new TransitVehicleStyle();
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(obj, fieldName, jp);
      jp.skipChildren();
    }
    return obj;
  }
  
  /**
   * Returns true only for icon. A value that is not an object (null, an array or a scalar) sets
   * icon to null. For {"a":"x","b":null} the map holds a→x and b→null, because each key comes from
   * the field-name token before the parser steps to its value.
   */
  public static boolean processSingleField(TransitVehicleStyle obj, String fieldName, JsonParser jp) throws IOException {
    if ("icon".equals(fieldName)) {
      HashMap<String, String> mapValue = null;
              if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
          mapValue = new HashMap<String, String>();
          while (jp.nextToken() != JsonToken.END_OBJECT) {
            String key = jp.getText();
            jp.nextToken();
            if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
              mapValue.put(key, null);
            } else {
              String value;
              if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
                value = null;
              } else {
                value = jp.getText();
              }
              if (value != null) {
                mapValue.put(key, value);
              }
            }
          }
        }
      obj.icon = mapValue;
      return true;
    }
    return false;
  }

  /**
   * When writeStartAndEnd is false, only the icon field is written, so a caller can place it
   * inside an object it already opened. A null map writes nothing, and null entry values are
   * written as JSON null.
   */
  public static void serializeToJson(JsonGenerator jgen, TransitVehicleStyle obj, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
        if (obj.icon != null) {
      jgen.writeFieldName("icon");
      Map<String, String> mapValue = obj.icon;
      jgen.writeStartObject();
      for (Map.Entry<String, String> e : mapValue.entrySet()) {
        jgen.writeFieldName(e.getKey().toString());
                if (e.getValue() != null) {
          jgen.writeString(e.getValue());
        } else {  
          jgen.writeNull();
        }
      }
      jgen.writeEndObject();
    }

    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
  
  public static TransitVehicleStyle parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  /**
   * Closing the generator flushes its buffered output into the StringWriter before the text is
   * read.
   */
  public static String serializeToJson(TransitVehicleStyle obj) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    
    serializeToJson(jgen, obj, true);
    jgen.close();
    return sw.toString();
  }
}
