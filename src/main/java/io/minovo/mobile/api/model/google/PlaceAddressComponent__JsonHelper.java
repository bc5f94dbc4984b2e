/*
 * Converts PlaceAddressComponent to and from JSON, mapping the keys short_name and long_name onto
 * shortName and longName and carrying the types list. Parsing walks the object's fields and hands
 * each to processSingleField. Serialization writes the same keys and leaves out null values.
 */
package io.minovo.mobile.api.model.google;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class PlaceAddressComponent__JsonHelper {
  /**
   * Gives null for a null or unknown constant name instead of throwing.
   */
  private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String name) {
    if (name == null) return null;
    try {
      return Enum.valueOf(enumClass, name);
    } catch (Exception e) {
      return null;
    }
  }

  public static PlaceAddressComponent parseFromJson(JsonParser jsonParser) throws IOException {
    PlaceAddressComponent parsedObject = new PlaceAddressComponent();
    // Any non-object value, a JSON null included, produces null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      processSingleField(parsedObject, fieldName, jsonParser);
      // Skips the unread nested value of an unknown key. After types the parser already sits on
      // END_ARRAY, so nothing is skipped there.
      jsonParser.skipChildren();
    }
    return parsedObject;
  }

  public static boolean processSingleField(PlaceAddressComponent obj, String fieldName, JsonParser jsonParser) throws IOException {
    if ("short_name".equals(fieldName)) {
      obj.shortName = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
      return true;
    }
    if ("long_name".equals(fieldName)) {
      obj.longName = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
      return true;
    }
    // Only a JSON array yields a list, and a JSON null or any other value leaves types null. Null
    // entries are dropped, so ["route", null, "political"] becomes a two-item list.
    if ("types".equals(fieldName)) {
      List<String> typeList = null;
        if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
          typeList = new ArrayList<String>();
          while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            String typeItem;
            typeItem = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getText();
            if (typeItem != null) {
              typeList.add(typeItem);
            }
          }
        }
      obj.types = typeList;
      return true;
    }
    return false;
  }

  public static void serializeToJson(JsonGenerator jsonGenerator, PlaceAddressComponent object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.shortName != null) {
      jsonGenerator.writeStringField("short_name", object.shortName);
    }
    if (object.longName != null) {
      jsonGenerator.writeStringField("long_name", object.longName);
    }
    // A null list omits the key entirely and null items are skipped, so a list holding nulls comes
    // back shorter after a round trip.
    if (object.types != null) {
      jsonGenerator.writeFieldName("types");
      jsonGenerator.writeStartArray();
      for (String type : object.types) {
        if (type != null) {
          jsonGenerator.writeString(type);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  public static PlaceAddressComponent parseFromJson(String json) throws IOException {
    JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(json);
    jsonParser.nextToken();
    return parseFromJson(jsonParser);
  }

  public static String serializeToJson(PlaceAddressComponent object) throws IOException {
    StringWriter stringWriter = new StringWriter();
    JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
    serializeToJson(jsonGenerator, object, true);
    // Closing flushes buffered output into the writer before it is read.
    jsonGenerator.close();
    return stringWriter.toString();
  }
}
