/*
 * Converts TransitVehicle objects to and from JSON with Jackson's streaming API, one named field
 * at a time. Most fields are strings or boxed numbers read with a null check. The boolean, long
 * and double fields are read by coercion. Status-like int codes go through BKKUtils with a name
 * table from the model. Nested location and style values are handed to their own helpers on the
 * same parser. Serialization walks the same fields in a fixed order, leaving out null references
 * and always writing the rest.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import io.minovo.mobile.utils.BKKUtils;

import java.io.IOException;
import java.io.StringWriter;

public final class TransitVehicle__JsonHelper {
  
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
   * The parser must start on START_OBJECT, otherwise the method skips the value and returns null.
   * After processSingleField handles each field, skipChildren skips any nested structure that an
   * unknown field left unread. Nested helpers stop on their own END_OBJECT, which skipChildren
   * leaves alone.
   */
  public static TransitVehicle parseFromJson(JsonParser jp) throws IOException {
    TransitVehicle obj = new TransitVehicle();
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
   * Returns true when fieldName is one this model knows. Field order in the input does not matter,
   * and a repeated name overwrites the earlier value. Every branch expects the parser to already
   * be on the field's value token.
   */
  public static boolean processSingleField(TransitVehicle obj, String fieldName, JsonParser jp) throws IOException {
    if ("vehicleId".equals(fieldName)) {
      // For string fields getText returns the token's text, so a number such as 12 is stored as
      // "12". A JSON null stores null.
      String value = null;
          if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.getText();
      }
      obj.vehicleId = value;
      return true;
    }
    if ("tripId".equals(fieldName)) {
      String value = null;
          if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.getText();
      }
      obj.tripId = value;
      return true;
    }
    if ("stopId".equals(fieldName)) {
      String value = null;
          if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.getText();
      }
      obj.stopId = value;
      return true;
    }
    if ("stopSequence".equals(fieldName)) {
      Integer value = null;
          if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        // getValueAsInt coerces the token, so "7" becomes 7, and a value it cannot convert becomes
        // 0.
        value = jp.getValueAsInt();
      }
      obj.stopSequence = value;
      return true;
    }
    if ("routeId".equals(fieldName)) {
      String value = null;
          if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.getText();
      }
      obj.routeId = value;
      return true;
    }
    if ("bearing".equals(fieldName)) {
      Float value = null;
          if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        // The double is narrowed to float, so a bearing of 123.456789 keeps only float precision.
        value = (float) jp.getValueAsDouble();
      }
      obj.bearing = value;
      return true;
    }
    if ("location".equals(fieldName)) {
      // A non-object value makes the nested helper skip it and return null. An object leaves the
      // parser on its END_OBJECT, ready for the outer loop to continue.
      obj.location = TransitCoordinatePoint__JsonHelper.parseFromJson(jp);
      return true;
    }
    if ("serviceDate".equals(fieldName)) {
      String value = null;
          if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.getText();
      }
      obj.serviceDate = value;
      return true;
    }
    if ("licensePlate".equals(fieldName)) {
      String value = null;
          if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.getText();
      }
      obj.licensePlate = value;
      return true;
    }
    if ("label".equals(fieldName)) {
      String value = null;
          if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.getText();
      }
      obj.label = value;
      return true;
    }
    if ("model".equals(fieldName)) {
      String value = null;
          if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.getText();
      }
      obj.model = value;
      return true;
    }
    if ("deviated".equals(fieldName)) {
      // There is no null branch here: getValueAsBoolean turns JSON null or unconvertible text into
      // false, and the long and double reads below give 0 in the same cases.
      obj.deviated = jp.getValueAsBoolean();
      return true;
    }
    if ("lastUpdateTime".equals(fieldName)) {
      obj.lastUpdateTime = jp.getValueAsLong();
      return true;
    }
    if ("stale".equals(fieldName)) {
      obj.stale = jp.getValueAsBoolean();
      return true;
    }
    if ("status".equals(fieldName)) {
      // The code is looked up in STATUS_STRINGS, and the serializer writes it back with getItemAt
      // on the same array. Any table change therefore affects both directions, and the same holds
      // for congestionLevel, vehicleRouteType and delayStatus.
      obj.status = BKKUtils.parseEnumField(jp, TransitVehicle.STATUS_STRINGS);
      return true;
    }
    if ("congestionLevel".equals(fieldName)) {
      obj.congestionLevel = BKKUtils.parseEnumField(jp, TransitVehicle.CONGESTION_STRINGS);
      return true;
    }
    if ("vehicleRouteType".equals(fieldName)) {
      obj.vehicleRouteType = BKKUtils.parseEnumField(jp, TraverseMode.MODE_STRINGS);
      return true;
    }
    if ("stopDistancePercent".equals(fieldName)) {
      Integer value = null;
          if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.getValueAsInt();
      }
      obj.stopDistancePercent = value;
      return true;
    }
    if ("wheelchairAccessible".equals(fieldName)) {
      obj.wheelchairAccessible = jp.getValueAsBoolean();
      return true;
    }
    if ("minDistance".equals(fieldName)) {
      obj.minDistance = jp.getValueAsDouble();
      return true;
    }
    if ("expectedDistance".equals(fieldName)) {
      obj.expectedDistance = jp.getValueAsDouble();
      return true;
    }
    if ("vertex".equals(fieldName)) {
      String value = null;
          if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.getText();
      }
      obj.vertex = value;
      return true;
    }
    if ("busPhoneNumber".equals(fieldName)) {
      String value = null;
          if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.getText();
      }
      obj.busPhoneNumber = value;
      return true;
    }
    if ("driverName".equals(fieldName)) {
      String value = null;
          if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.getText();
      }
      obj.driverName = value;
      return true;
    }
    if ("blockId".equals(fieldName)) {
      String value = null;
          if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.getText();
      }
      obj.blockId = value;
      return true;
    }
    if ("extBlockId".equals(fieldName)) {
      String value = null;
          if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.getText();
      }
      obj.extBlockId = value;
      return true;
    }
    if ("delay".equals(fieldName)) {
      String value = null;
          if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.getText();
      }
      obj.delay = value;
      return true;
    }
    if ("style".equals(fieldName)) {
      obj.style = TransitVehicleStyle__JsonHelper.parseFromJson(jp);
      return true;
    }
    if ("delayStatus".equals(fieldName)) {
      obj.delayStatus = BKKUtils.parseEnumField(jp, TransitVehicle.DELAY_STATUS_STRINGS);
      return true;
    }
    // Unknown names return false. parseFromJson ignores that result and relies on skipChildren to
    // pass over the value.
    return false;
  }

  /**
   * Reference fields are written only when not null. deviated, lastUpdateTime, stale, the
   * table-mapped codes, wheelchairAccessible, minDistance and expectedDistance are always written,
   * so they appear with default values even if they were never set. With writeStartAndEnd false,
   * only the fields are emitted into an object the caller already opened.
   */
  public static void serializeToJson(JsonGenerator jgen, TransitVehicle obj, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
        if (obj.vehicleId != null) {
      jgen.writeStringField("vehicleId", obj.vehicleId);
    }if (obj.tripId != null) {
      jgen.writeStringField("tripId", obj.tripId);
    }if (obj.stopId != null) {
      jgen.writeStringField("stopId", obj.stopId);
    }if (obj.stopSequence != null) {
      jgen.writeNumberField("stopSequence", obj.stopSequence);
    }if (obj.routeId != null) {
      jgen.writeStringField("routeId", obj.routeId);
    }if (obj.bearing != null) {
      jgen.writeNumberField("bearing", obj.bearing);
    }if (obj.location != null) {
      jgen.writeFieldName("location");
      // Passing true makes the nested helper wrap location in its own braces after the field name.
      TransitCoordinatePoint__JsonHelper.serializeToJson(jgen, obj.location, true);
    }if (obj.serviceDate != null) {
      jgen.writeStringField("serviceDate", obj.serviceDate);
    }if (obj.licensePlate != null) {
      jgen.writeStringField("licensePlate", obj.licensePlate);
    }if (obj.label != null) {
      jgen.writeStringField("label", obj.label);
    }if (obj.model != null) {
      jgen.writeStringField("model", obj.model);
    }jgen.writeBooleanField("deviated", obj.deviated);
    jgen.writeNumberField("lastUpdateTime", obj.lastUpdateTime);
    jgen.writeBooleanField("stale", obj.stale);
    jgen.writeStringField("status", BKKUtils.getItemAt(obj.status, TransitVehicle.STATUS_STRINGS));
    jgen.writeStringField("congestionLevel", BKKUtils.getItemAt(obj.congestionLevel, TransitVehicle.CONGESTION_STRINGS));
    jgen.writeStringField("vehicleRouteType", BKKUtils.getItemAt(obj.vehicleRouteType, TraverseMode.MODE_STRINGS));
    if (obj.stopDistancePercent != null) {
      jgen.writeNumberField("stopDistancePercent", obj.stopDistancePercent);
    }jgen.writeBooleanField("wheelchairAccessible", obj.wheelchairAccessible);
jgen.writeNumberField("minDistance", obj.minDistance);
jgen.writeNumberField("expectedDistance", obj.expectedDistance);
if (obj.vertex != null) {
      jgen.writeStringField("vertex", obj.vertex);
    }if (obj.busPhoneNumber != null) {
      jgen.writeStringField("busPhoneNumber", obj.busPhoneNumber);
    }if (obj.driverName != null) {
      jgen.writeStringField("driverName", obj.driverName);
    }if (obj.blockId != null) {
      jgen.writeStringField("blockId", obj.blockId);
    }if (obj.extBlockId != null) {
      jgen.writeStringField("extBlockId", obj.extBlockId);
    }if (obj.delay != null) {
      jgen.writeStringField("delay", obj.delay);
    }if (obj.style != null) {
      jgen.writeFieldName("style");
      TransitVehicleStyle__JsonHelper.serializeToJson(jgen, obj.style, true);
    }
    // delayStatus is written last and unconditionally, after the optional style object.
    jgen.writeStringField("delayStatus", BKKUtils.getItemAt(obj.delayStatus, TransitVehicle.DELAY_STATUS_STRINGS));

    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
  
  /**
   * The parser is advanced to the first token before delegating. Empty input leaves no current
   * token, so the result is null.
   */
  public static TransitVehicle parseFromJson(String jsonString) throws IOException {
    JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    jp.nextToken();
    return parseFromJson(jp);
  }

  /**
   * Closing the generator flushes its buffered output into the StringWriter before the text is
   * read.
   */
  public static String serializeToJson(TransitVehicle obj) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    
    serializeToJson(jgen, obj, true);
    jgen.close();
    return sw.toString();
  }
}
