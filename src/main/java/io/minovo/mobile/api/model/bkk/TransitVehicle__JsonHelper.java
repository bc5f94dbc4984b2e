package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import io.minovo.mobile.utils.BKKUtils;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Maps TransitVehicle to and from a flat JSON object. Fields are matched by exact, case-sensitive
 * name, and their order in the input does not matter.
 */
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
   * Field names the dispatcher does not know are skipped, so extra fields do not stop parsing.
   */
  public static TransitVehicle parseFromJson(JsonParser jp)  {
    TransitVehicle obj = new TransitVehicle();
    if (jp.d() != JsonToken.START_OBJECT) {
      jp.h0();
      return null;
    }
    while (jp.w() != JsonToken.END_OBJECT) {
      String fieldName = jp.c();
      jp.w();
      processSingleField(obj, fieldName, jp);
      jp.h0();
    }
    return obj;
  }
  
  /**
   * Each branch handles one field and returns true. A false result means the name is unknown and
   * the object is left unchanged.
   */
  public static boolean processSingleField(TransitVehicle obj, String fieldName, JsonParser jp) {
    if ("vehicleId".equals(fieldName)) {
      String value = null;
          if (jp.d() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.k();
      }
      obj.vehicleId = value;
      return true;
    }
    if ("tripId".equals(fieldName)) {
      String value = null;
          if (jp.d() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.k();
      }
      obj.tripId = value;
      return true;
    }
    if ("stopId".equals(fieldName)) {
      String value = null;
          if (jp.d() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.k();
      }
      obj.stopId = value;
      return true;
    }
    if ("stopSequence".equals(fieldName)) {
      Integer value = null;
          if (jp.d() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.r();
      }
      obj.stopSequence = value;
      return true;
    }
    if ("routeId".equals(fieldName)) {
      String value = null;
          if (jp.d() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.k();
      }
      obj.routeId = value;
      return true;
    }
    if ("bearing".equals(fieldName)) {
      Float value = null;
          if (jp.d() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.p();
      }
      obj.bearing = value;
      return true;
    }
    if ("location".equals(fieldName)) {
      obj.location = TransitCoordinatePoint__JsonHelper.parseFromJson(jp);
      return true;
    }
    if ("serviceDate".equals(fieldName)) {
      String value = null;
          if (jp.d() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.k();
      }
      obj.serviceDate = value;
      return true;
    }
    if ("licensePlate".equals(fieldName)) {
      String value = null;
          if (jp.d() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.k();
      }
      obj.licensePlate = value;
      return true;
    }
    if ("label".equals(fieldName)) {
      String value = null;
          if (jp.d() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.k();
      }
      obj.label = value;
      return true;
    }
    if ("model".equals(fieldName)) {
      String value = null;
          if (jp.d() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.k();
      }
      obj.model = value;
      return true;
    }
    if ("deviated".equals(fieldName)) {
      // This field is read with no VALUE_NULL check, unlike the String and boxed number fields
      // above.
      obj.deviated = jp.l();
      return true;
    }
    if ("lastUpdateTime".equals(fieldName)) {
      obj.lastUpdateTime = jp.t();
      return true;
    }
    if ("stale".equals(fieldName)) {
      obj.stale = jp.l();
      return true;
    }
    if ("status".equals(fieldName)) {
      // Writing uses the same STATUS_STRINGS table, so parsing and writing agree only while that
      // table keeps its order.
      obj.status = BKKUtils.parseEnumField(jp, TransitVehicle.STATUS_STRINGS);
      return true;
    }
    if ("congestionLevel".equals(fieldName)) {
      obj.congestionLevel = BKKUtils.parseEnumField(jp, TransitVehicle.CONGESTION_STRINGS);
      return true;
    }
    if ("vehicleRouteType".equals(fieldName)) {
      // Uses TraverseMode.MODE_STRINGS, where an entry's index equals the mode constant.
      obj.vehicleRouteType = BKKUtils.parseEnumField(jp, TraverseMode.MODE_STRINGS);
      return true;
    }
    if ("stopDistancePercent".equals(fieldName)) {
      Integer value = null;
          if (jp.d() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.r();
      }
      obj.stopDistancePercent = value;
      return true;
    }
    if ("wheelchairAccessible".equals(fieldName)) {
      obj.wheelchairAccessible = jp.l();
      return true;
    }
    if ("minDistance".equals(fieldName)) {
      obj.minDistance = jp.p();
      return true;
    }
    if ("expectedDistance".equals(fieldName)) {
      obj.expectedDistance = jp.p();
      return true;
    }
    if ("vertex".equals(fieldName)) {
      String value = null;
          if (jp.d() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.k();
      }
      obj.vertex = value;
      return true;
    }
    if ("busPhoneNumber".equals(fieldName)) {
      String value = null;
          if (jp.d() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.k();
      }
      obj.busPhoneNumber = value;
      return true;
    }
    if ("driverName".equals(fieldName)) {
      String value = null;
          if (jp.d() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.k();
      }
      obj.driverName = value;
      return true;
    }
    if ("blockId".equals(fieldName)) {
      String value = null;
          if (jp.d() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.k();
      }
      obj.blockId = value;
      return true;
    }
    if ("extBlockId".equals(fieldName)) {
      String value = null;
          if (jp.d() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.k();
      }
      obj.extBlockId = value;
      return true;
    }
    if ("delay".equals(fieldName)) {
      String value = null;
          if (jp.d() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
        value = jp.k();
      }
      obj.delay = value;
      return true;
    }
    if ("style".equals(fieldName)) {
      // The style helper returns null for any value that is not an object, so a JSON null here
      // clears the style.
      obj.style = TransitVehicleStyle__JsonHelper.parseFromJson(jp);
      return true;
    }
    if ("delayStatus".equals(fieldName)) {
      obj.delayStatus = BKKUtils.parseEnumField(jp, TransitVehicle.DELAY_STATUS_STRINGS);
      return true;
    }
    return false;
  }

  /**
   * Reference and boxed fields are written only when non-null. The primitive and table-backed
   * fields are always written, so their keys appear in every output.
   */
  public static void serializeToJson(JsonGenerator jgen, TransitVehicle obj, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.A0();
    }
        if (obj.vehicleId != null) {
      jgen.C0("vehicleId", obj.vehicleId);
    }if (obj.tripId != null) {
      jgen.C0("tripId", obj.tripId);
    }if (obj.stopId != null) {
      jgen.C0("stopId", obj.stopId);
    }if (obj.stopSequence != null) {
      jgen.t("stopSequence", obj.stopSequence);
    }if (obj.routeId != null) {
      jgen.C0("routeId", obj.routeId);
    }if (obj.bearing != null) {
      jgen.s("bearing", obj.bearing);
    }if (obj.location != null) {
      jgen.j("location");
      TransitCoordinatePoint__JsonHelper.serializeToJson(jgen, obj.location, true);
    }if (obj.serviceDate != null) {
      jgen.C0("serviceDate", obj.serviceDate);
    }if (obj.licensePlate != null) {
      jgen.C0("licensePlate", obj.licensePlate);
    }if (obj.label != null) {
      jgen.C0("label", obj.label);
    }if (obj.model != null) {
      jgen.C0("model", obj.model);
    }jgen.e("deviated", obj.deviated);
    jgen.u("lastUpdateTime", obj.lastUpdateTime);
    jgen.e("stale", obj.stale);
    // Table-backed fields are written as their table entry, mirroring the table lookup done when
    // parsing.
    jgen.C0("status", BKKUtils.getItemAt(obj.status, TransitVehicle.STATUS_STRINGS));
    jgen.C0("congestionLevel", BKKUtils.getItemAt(obj.congestionLevel, TransitVehicle.CONGESTION_STRINGS));
    jgen.C0("vehicleRouteType", BKKUtils.getItemAt(obj.vehicleRouteType, TraverseMode.MODE_STRINGS));
    if (obj.stopDistancePercent != null) {
      jgen.t("stopDistancePercent", obj.stopDistancePercent);
    }jgen.e("wheelchairAccessible", obj.wheelchairAccessible);
jgen.r("minDistance", obj.minDistance);
jgen.r("expectedDistance", obj.expectedDistance);
if (obj.vertex != null) {
      jgen.C0("vertex", obj.vertex);
    }if (obj.busPhoneNumber != null) {
      jgen.C0("busPhoneNumber", obj.busPhoneNumber);
    }if (obj.driverName != null) {
      jgen.C0("driverName", obj.driverName);
    }if (obj.blockId != null) {
      jgen.C0("blockId", obj.blockId);
    }if (obj.extBlockId != null) {
      jgen.C0("extBlockId", obj.extBlockId);
    }if (obj.delay != null) {
      jgen.C0("delay", obj.delay);
    }if (obj.style != null) {
      jgen.j("style");
      TransitVehicleStyle__JsonHelper.serializeToJson(jgen, obj.style, true);
    }
    // delayStatus is always written, even when style and the other optional fields are absent.
    jgen.C0("delayStatus", BKKUtils.getItemAt(obj.delayStatus, TransitVehicle.DELAY_STATUS_STRINGS));

    if (writeStartAndEnd) {
      jgen.i();
    }
  }
  
  public static TransitVehicle parseFromJson(String jsonString) {
    JsonParser jp = JsonFactoryHolder.a.k(jsonString);
    jp.w();
    return parseFromJson(jp);
  }

  /**
   * The generator is closed before the writer is read, so buffered output reaches the
   * StringWriter.
   */
  public static String serializeToJson(TransitVehicle obj) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jgen = JsonFactoryHolder.a.i(sw);
    
    serializeToJson(jgen, obj, true);
    jgen.close();
    return sw.toString();
  }
}
