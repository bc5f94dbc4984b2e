package io.minovo.mobile.api.model.bkk.trip_plan;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class TransitTripPlanMetadata__JsonHelper {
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

  public static TransitTripPlanMetadata parseFromJson(JsonParser jp) throws IOException {
    TransitTripPlanMetadata instance = new TransitTripPlanMetadata();
    // Anything other than an object gives null, not an exception.
    if (jp.d() != JsonToken.START_OBJECT) {
      jp.h0();
      return null;
    }
    while (jp.w() != JsonToken.END_OBJECT) {
      String fieldName = jp.c();
      jp.w();
      // Unknown keys make this return false and are otherwise ignored, so new server fields don't
      // break parsing.
      processSingleField(instance, fieldName, jp);
      jp.h0();
    }
    return instance;
  }

  public static boolean processSingleField(TransitTripPlanMetadata instance, String fieldName, JsonParser jp) throws IOException {
    if ("startOfCurrentPage".equals(fieldName)) {
      instance.startOfCurrentPage = jp.t();
      return true;
    }
    if ("endOfCurrentPage".equals(fieldName)) {
      instance.endOfCurrentPage = jp.t();
      return true;
    }
    if ("previousPageCursor".equals(fieldName)) {
      // An explicit JSON null and a missing key both leave the cursor null.
      instance.previousPageCursor = jp.d() != JsonToken.VALUE_NULL ? jp.k() : null;
      return true;
    }
    if ("nextPageCursor".equals(fieldName)) {
      instance.nextPageCursor = jp.d() != JsonToken.VALUE_NULL ? jp.k() : null;
      return true;
    }
    return false;
  }

  public static void serializeToJson(JsonGenerator jgen, TransitTripPlanMetadata object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.A0();
    }
    // Both page bounds are always emitted; a never-set bound goes out as 0, not as an absent
    // field.
    jgen.u("startOfCurrentPage", object.startOfCurrentPage);
    jgen.u("endOfCurrentPage", object.endOfCurrentPage);
    // Null cursors are omitted instead of written as JSON null.
    if (object.previousPageCursor != null) {
      jgen.C0("previousPageCursor", object.previousPageCursor);
    }
    if (object.nextPageCursor != null) {
      jgen.C0("nextPageCursor", object.nextPageCursor);
    }
    if (writeStartAndEnd) {
      jgen.i();
    }
  }

  public static TransitTripPlanMetadata parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.a.k(jsonString);
    jp.w();
    return parseFromJson(jp);
  }

  public static String serializeToJson(TransitTripPlanMetadata object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.a.i(sw);
    serializeToJson(jgen, object, true);
    jgen.close();
    return sw.toString();
  }
}
