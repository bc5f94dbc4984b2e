package io.minovo.mobile.api.model.bkk.trip_plan;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import io.minovo.mobile.utils.BKKUtils;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Streaming JSON reader and writer for WalkStep. The keys in processSingleField and
 * serializeToJson must stay the same so that written output parses back into the same object.
 */
public final class WalkStep__JsonHelper {
  private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String name) {
    if (name == null) return null;
    try {
      return Enum.valueOf(enumClass, name);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Anything other than START_OBJECT at entry gives null, not an empty WalkStep.
   */
  public static WalkStep parseFromJson(JsonParser jsonParser) {
    WalkStep parsedObject = new WalkStep();
    if (jsonParser.d() != JsonToken.START_OBJECT) {
      jsonParser.h0();
      return null;
    }
    while (jsonParser.w() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.c();
      jsonParser.w();
      // The boolean result is ignored, so unknown keys are dropped without any error.
      processSingleField(parsedObject, fieldName, jsonParser);
      jsonParser.h0();
    }
    return parsedObject;
  }

  public static boolean processSingleField(WalkStep obj, String fieldName, JsonParser jsonParser) {
    if ("distance".equals(fieldName)) {
      obj.distance = jsonParser.p();
      return true;
    }
    if ("streetName".equals(fieldName)) {
      // A JSON null leaves streetName null instead of turning it into text.
      obj.streetName = jsonParser.d() != JsonToken.VALUE_NULL ? jsonParser.k() : null;
      return true;
    }
    if ("absoluteDirection".equals(fieldName)) {
      // This is the reverse of the formatting in serializeToJson and uses the same table, so the
      // two tables must stay in step.
      obj.absoluteDirection = BKKUtils.parseStringConstant(jsonParser, WalkStep.ABSOLUTE_STRINGS);
      return true;
    }
    if ("relativeDirection".equals(fieldName)) {
      obj.relativeDirection = BKKUtils.parseStringConstant(jsonParser, WalkStep.RELATIVE_STRINGS);
      return true;
    }
    if ("exit".equals(fieldName)) {
      obj.exit = jsonParser.d() != JsonToken.VALUE_NULL ? jsonParser.k() : null;
      return true;
    }
    if ("stayOn".equals(fieldName)) {
      obj.stayOn = jsonParser.l();
      return true;
    }
    if ("area".equals(fieldName)) {
      obj.area = jsonParser.l();
      return true;
    }
    if ("bogusName".equals(fieldName)) {
      obj.bogusName = jsonParser.l();
      return true;
    }
    if ("lon".equals(fieldName)) {
      obj.lon = jsonParser.p();
      return true;
    }
    if ("lat".equals(fieldName)) {
      obj.lat = jsonParser.p();
      return true;
    }
    return false;
  }

  /**
   * When writeStartAndEnd is false, only the fields are written, into an object the caller has
   * already opened. streetName and exit are left out when null. Numbers and flags are always
   * written, so zero and false appear in the output.
   */
  public static void serializeToJson(JsonGenerator jsonGenerator, WalkStep object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.A0();
    }
    jsonGenerator.r("distance", object.distance);
    if (object.streetName != null) {
      jsonGenerator.C0("streetName", object.streetName);
    }
    jsonGenerator.C0("absoluteDirection", BKKUtils.formatStringConstant(object.absoluteDirection, WalkStep.ABSOLUTE_STRINGS));
    jsonGenerator.C0("relativeDirection", BKKUtils.formatStringConstant(object.relativeDirection, WalkStep.RELATIVE_STRINGS));
    if (object.exit != null) {
      jsonGenerator.C0("exit", object.exit);
    }
    jsonGenerator.e("stayOn", object.stayOn);
    jsonGenerator.e("area", object.area);
    jsonGenerator.e("bogusName", object.bogusName);
    jsonGenerator.r("lon", object.lon);
    jsonGenerator.r("lat", object.lat);
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }

  /**
   * The parser-level overload checks for START_OBJECT itself, so it is reached only after this
   * first step.
   */
  public static WalkStep parseFromJson(String json) {
    JsonParser jsonParser = JsonFactoryHolder.a.k(json);
    jsonParser.w();
    return parseFromJson(jsonParser);
  }

  public static String serializeToJson(WalkStep object) throws IOException {
    StringWriter stringWriter = new StringWriter();
    JsonGenerator jsonGenerator = JsonFactoryHolder.a.i(stringWriter);
    serializeToJson(jsonGenerator, object, true);
    // Closing the generator before reading the buffer makes sure all buffered output has reached
    // the StringWriter.
    jsonGenerator.close();
    return stringWriter.toString();
  }
}
