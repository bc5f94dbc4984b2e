package io.minovo.mobile.api.model.google;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps the Google snake_case keys (short_name, long_name) to the camelCase fields.
 */
public final class PlaceAddressComponent__JsonHelper {
  private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String name) {
    if (name == null) return null;
    try {
      return Enum.valueOf(enumClass, name);
    } catch (Exception e) {
      return null;
    }
  }

  public static PlaceAddressComponent parseFromJson(JsonParser jsonParser) {
    PlaceAddressComponent parsedObject = new PlaceAddressComponent();
    if (jsonParser.d() != JsonToken.START_OBJECT) {
      jsonParser.h0();
      return null;
    }
    while (jsonParser.w() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.w();
      processSingleField(parsedObject, fieldName, jsonParser);
      jsonParser.h0();
    }
    return parsedObject;
  }

  public static boolean processSingleField(PlaceAddressComponent obj, String fieldName, JsonParser jsonParser) {
    if ("short_name".equals(fieldName)) {
      obj.shortName = jsonParser.d() != JsonToken.VALUE_NULL ? jsonParser.k() : null;
      return true;
    }
    if ("long_name".equals(fieldName)) {
      obj.longName = jsonParser.d() != JsonToken.VALUE_NULL ? jsonParser.k() : null;
      return true;
    }
    // A value that is not an array leaves types null. An empty array gives an empty list, not
    // null. Null elements are dropped, so ["route", null] becomes ["route"].
    if ("types".equals(fieldName)) {
      List<String> typeList = null;
        if (jsonParser.d() == JsonToken.START_ARRAY) {
          typeList = new ArrayList<String>();
          while (jsonParser.w() != JsonToken.END_ARRAY) {
            String typeItem;
            typeItem = jsonParser.d() == JsonToken.VALUE_NULL ? null : jsonParser.k();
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

  /**
   * Null strings are left out. Null types leaves out the key entirely, while an empty list writes
   * []. Null entries are skipped, the same as in parsing, so a round trip keeps the list the same.
   */
  public static void serializeToJson(JsonGenerator jsonGenerator, PlaceAddressComponent object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.A0();
    }
    if (object.shortName != null) {
      jsonGenerator.C0("short_name", object.shortName);
    }
    if (object.longName != null) {
      jsonGenerator.C0("long_name", object.longName);
    }
    if (object.types != null) {
      jsonGenerator.j("types");
      jsonGenerator.z0();
      for (String type : object.types) {
        if (type != null) {
          jsonGenerator.B0(type);
        }
      }
      jsonGenerator.f();
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }

  public static PlaceAddressComponent parseFromJson(String json) {
    // The string is parsed one step before delegating, because the overload expects to start on
    // the object's opening token.
    JsonParser jsonParser = JsonFactoryHolder.a.k(json);
    jsonParser.w();
    return parseFromJson(jsonParser);
  }

  public static String serializeToJson(PlaceAddressComponent object) throws IOException {
    StringWriter stringWriter = new StringWriter();
    JsonGenerator jsonGenerator = JsonFactoryHolder.a.i(stringWriter);
    serializeToJson(jsonGenerator, object, true);
    jsonGenerator.close();
    return stringWriter.toString();
  }
}
