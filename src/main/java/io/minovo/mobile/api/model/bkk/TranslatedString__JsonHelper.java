/*
 * Converts TranslatedString objects to and from JSON using Jackson's streaming parser and
 * generator. The only field it handles is translations, a map from language code to text. The
 * string entry points create a parser or generator from the shared factory and delegate to the
 * stream-level methods, which other helpers can also call on a shared parser.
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

public final class TranslatedString__JsonHelper {
  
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
   * The parser must sit on START_OBJECT, otherwise the value is skipped and null is returned. Each
   * field is read by name, its value is handed to processSingleField, and skipChildren passes over
   * any nested structure an unknown field left behind.
   */
  public static TranslatedString parseFromJson(JsonParser jp) throws IOException {
    TranslatedString obj = new TranslatedString();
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
   * Returns true only for translations. If the value is not an object, for example null or an
   * array, translations becomes null rather than an empty map. For {"en":"Hi","de":null} the map
   * holds en→Hi and de→null.
   */
  public static boolean processSingleField(TranslatedString obj, String fieldName, JsonParser jp) throws IOException {
    if ("translations".equals(fieldName)) {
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
      obj.translations = mapValue;
      return true;
    }
    return false;
  }

  /**
   * When writeStartAndEnd is false, only the translations field is written, for embedding in an
   * object the caller opened. A null map is left out, and null entry values are written as JSON
   * null.
   */
  public static void serializeToJson(JsonGenerator jgen, TranslatedString obj, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
        if (obj.translations != null) {
      jgen.writeFieldName("translations");
      Map<String, String> mapValue = obj.translations;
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
  
  public static TranslatedString parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  /**
   * Closing the generator flushes its buffered output into the StringWriter before the text is
   * read.
   */
  public static String serializeToJson(TranslatedString obj) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    
    serializeToJson(jgen, obj, true);
    jgen.close();
    return sw.toString();
  }
}
