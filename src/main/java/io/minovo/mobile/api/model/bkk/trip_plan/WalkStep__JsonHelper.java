/*
 * Reads and writes WalkStep objects as JSON through Jackson's streaming API. parseFromJson starts
 * on the object's opening brace and passes each field name and value to processSingleField, which
 * fills the matching WalkStep field. serializeToJson writes the same keys back. Both directions
 * map the two direction fields through WalkStep's ABSOLUTE_STRINGS and RELATIVE_STRINGS tables,
 * and the String overloads wrap the stream methods with a parser or generator from the shared
 * JsonFactoryHolder factory.
 */
package io.minovo.mobile.api.model.bkk.trip_plan;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import io.minovo.mobile.utils.BKKUtils;

import java.io.IOException;
import java.io.StringWriter;

public final class WalkStep__JsonHelper {
  /**
   * Returns null both for a null name and for a name that is not a constant of enumClass, because
   * Enum.valueOf throws in that case.
   */
  private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String name) {
    if (name == null) return null;
    try {
      return Enum.valueOf(enumClass, name);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * The parser must already sit on a token. Anything other than START_OBJECT, such as a JSON null
   * or an array, is skipped and yields null, not a partly filled WalkStep.
   */
  public static WalkStep parseFromJson(JsonParser jsonParser) throws IOException {
    WalkStep parsedObject = new WalkStep();
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the FIELD_NAME token onto its value, which is where processSingleField reads.
      jsonParser.nextToken();
      processSingleField(parsedObject, fieldName, jsonParser);
      // If processSingleField left a nested object or array unread, as for an unknown key, this
      // skips to its end so the next loop step lands on the following field name. On scalar values
      // it does nothing.
      jsonParser.skipChildren();
    }
    return parsedObject;
  }

  /**
   * Returns true for a known name, and unknown names leave obj untouched. Number and boolean reads
   * use Jackson's coercion, so a JSON null gives 0.0 or false.
   */
  public static boolean processSingleField(WalkStep obj, String fieldName, JsonParser jsonParser) throws IOException {
    if ("distance".equals(fieldName)) {
      obj.distance = jsonParser.getValueAsDouble();
      return true;
    }
    if ("streetName".equals(fieldName)) {
      obj.streetName = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
      return true;
    }
    if ("absoluteDirection".equals(fieldName)) {
      obj.absoluteDirection = BKKUtils.parseEnumField(jsonParser, WalkStep.ABSOLUTE_STRINGS);
      return true;
    }
    if ("relativeDirection".equals(fieldName)) {
      obj.relativeDirection = BKKUtils.parseEnumField(jsonParser, WalkStep.RELATIVE_STRINGS);
      return true;
    }
    if ("exit".equals(fieldName)) {
      obj.exit = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
      return true;
    }
    if ("stayOn".equals(fieldName)) {
      obj.stayOn = jsonParser.getValueAsBoolean();
      return true;
    }
    if ("area".equals(fieldName)) {
      obj.area = jsonParser.getValueAsBoolean();
      return true;
    }
    if ("bogusName".equals(fieldName)) {
      obj.bogusName = jsonParser.getValueAsBoolean();
      return true;
    }
    if ("lon".equals(fieldName)) {
      obj.lon = jsonParser.getValueAsDouble();
      return true;
    }
    if ("lat".equals(fieldName)) {
      obj.lat = jsonParser.getValueAsDouble();
      return true;
    }
    return false;
  }

  /**
   * Passing writeStartAndEnd as false writes only the fields, into an object the caller has
   * already opened. Numbers and booleans are always written, while streetName and exit are left
   * out when null, which parsing reads back as null.
   */
  public static void serializeToJson(JsonGenerator jsonGenerator, WalkStep object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("distance", object.distance);
    if (object.streetName != null) {
      jsonGenerator.writeStringField("streetName", object.streetName);
    }
    jsonGenerator.writeStringField("absoluteDirection", BKKUtils.getItemAt(object.absoluteDirection, WalkStep.ABSOLUTE_STRINGS));
    jsonGenerator.writeStringField("relativeDirection", BKKUtils.getItemAt(object.relativeDirection, WalkStep.RELATIVE_STRINGS));
    if (object.exit != null) {
      jsonGenerator.writeStringField("exit", object.exit);
    }
    jsonGenerator.writeBooleanField("stayOn", object.stayOn);
    jsonGenerator.writeBooleanField("area", object.area);
    jsonGenerator.writeBooleanField("bogusName", object.bogusName);
    jsonGenerator.writeNumberField("lon", object.lon);
    jsonGenerator.writeNumberField("lat", object.lat);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  public static WalkStep parseFromJson(String json) throws IOException {
    JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(json);
    jsonParser.nextToken();
    return parseFromJson(jsonParser);
  }

  public static String serializeToJson(WalkStep object) throws IOException {
    StringWriter stringWriter = new StringWriter();
    JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
    serializeToJson(jsonGenerator, object, true);
    // Closing flushes the generator's buffer into the StringWriter, so reading the writer before
    // this could return incomplete JSON.
    jsonGenerator.close();
    return stringWriter.toString();
  }
}
