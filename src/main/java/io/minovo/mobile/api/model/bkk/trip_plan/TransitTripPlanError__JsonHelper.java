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
   * A null or unrecognised name gives null instead of passing on the exception from Enum.valueOf.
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

  public static TransitTripPlanError parseFromJson(JsonParser jp) throws IOException {
    TransitTripPlanError instance = new TransitTripPlanError();
    // Any token other than START_OBJECT yields null rather than an exception, so callers must
    // handle a null error.
    if (jp.d() != JsonToken.START_OBJECT) {
      jp.h0();
      return null;
    }
    while (jp.w() != JsonToken.END_OBJECT) {
      String fieldName = jp.c();
      jp.w();
      // The return value is ignored, so unknown field names leave the instance unchanged.
      processSingleField(instance, fieldName, jp);
      jp.h0();
    }
    return instance;
  }

  public static boolean processSingleField(TransitTripPlanError instance, String fieldName, JsonParser jp) throws IOException {
    if ("id".equals(fieldName)) {
      instance.id = jp.r();
      return true;
    }
    if ("msg".equals(fieldName)) {
      instance.msg = jp.d() != JsonToken.VALUE_NULL ? jp.k() : null;
      return true;
    }
    if ("message".equals(fieldName)) {
      instance.message = jp.d() != JsonToken.VALUE_NULL ? jp.k() : null;
      return true;
    }
    if ("missing".equals(fieldName)) {
      // If "missing" is JSON null or not an array, the list stays null, not empty.
      ArrayList<String> collection3 = null;
      if (jp.d() == JsonToken.START_ARRAY) {
        collection3 = new ArrayList<String>();
        while (jp.w() != JsonToken.END_ARRAY) {
          String value4 = (String) (jp.d() == JsonToken.VALUE_NULL ? null : jp.k());
          // Null array elements are dropped, so ["a", null] parses to a one-element list.
          if (value4 != null) {
            collection3.add(value4);
          }
        }
      }
      instance.missing = collection3;
      return true;
    }
    if ("noPath".equals(fieldName)) {
      instance.noPath = jp.l();
      return true;
    }
    return false;
  }

  /**
   * When writeStartAndEnd is false, the caller must already have opened an object, which lets
   * fields be embedded in an enclosing one.
   */
  public static void serializeToJson(JsonGenerator jgen, TransitTripPlanError object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.A0();
    }
    // id and noPath are primitives and are always written; null strings and a null list are left
    // out, and they parse back as null.
    jgen.t("id", object.id);
    if (object.msg != null) {
      jgen.C0("msg", object.msg);
    }
    if (object.message != null) {
      jgen.C0("message", object.message);
    }
    
    if (object.missing != null) {
      jgen.j("missing");
      jgen.z0();
      for (String _item : object.missing) {
        // Null list entries are skipped, matching the parser, which drops them too.
        if (_item != null) {
          jgen.B0(_item);
        }
      }
      jgen.f();
    }
    jgen.e("noPath", object.noPath);
    if (writeStartAndEnd) {
      jgen.i();
    }
  }

  public static TransitTripPlanError parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.a.k(jsonString);
    jp.w();
    return parseFromJson(jp);
  }

  public static String serializeToJson(TransitTripPlanError object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.a.i(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
