package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * Maps a TransitStop to and from a JSON object. Optional fields are left out when null, and some
 * keys are written every time.
 */
public final class TransitStop__JsonHelper {
  private static <T extends Enum<T>> T enumValue(Class<T> enumType, String value) {
    if (value == null) {
      return null;
    }
    try {
      return Enum.valueOf(enumType, value);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * The current token must be START_OBJECT, or the result is null. Keys this helper does not know
   * are ignored.
   */
  public static TransitStop parseFromJson(JsonParser jp) {
    TransitStop instance = new TransitStop();
    if (jp.d() != JsonToken.START_OBJECT) {
      jp.h0();
      return null;
    }
    while (jp.w() != JsonToken.END_OBJECT) {
      String fieldName = jp.c();
      jp.w();
      processSingleField(instance, fieldName, jp);
      jp.h0();
    }
    return instance;
  }

  /**
   * Returns false for an unknown key. String fields become null on a JSON null. lat, lon and
   * locationType have no VALUE_NULL check.
   */
  public static boolean processSingleField(TransitStop instance, String fieldName, JsonParser jp) {
    if ("id".equals(fieldName)) {
      instance.id = (jp.d() != JsonToken.VALUE_NULL) ? jp.k() : null;
      return true;
    }
    if ("lat".equals(fieldName)) {
      instance.lat = jp.p();
      return true;
    }
    if ("lon".equals(fieldName)) {
      instance.lon = jp.p();
      return true;
    }
    if ("name".equals(fieldName)) {
      instance.name = (jp.d() != JsonToken.VALUE_NULL) ? jp.k() : null;
      return true;
    }
    if ("code".equals(fieldName)) {
      instance.code = (jp.d() != JsonToken.VALUE_NULL) ? jp.k() : null;
      return true;
    }
    if ("direction".equals(fieldName)) {
      instance.direction = (jp.d() != JsonToken.VALUE_NULL) ? jp.k() : null;
      return true;
    }
    if ("description".equals(fieldName)) {
      instance.description = (jp.d() != JsonToken.VALUE_NULL) ? jp.k() : null;
      return true;
    }
    if ("locationType".equals(fieldName)) {
      instance.locationType = jp.r();
      return true;
    }
    // The older key "parentStation" also fills parentStationId. The serializer writes only
    // "parentStationId".
    if ("parentStationId".equals(fieldName) || "parentStation".equals(fieldName) || "parentStationId".equals(fieldName)) {
      instance.parentStationId = (jp.d() != JsonToken.VALUE_NULL) ? jp.k() : null;
      return true;
    }
    if ("type".equals(fieldName)) {
      instance.type = (jp.d() != JsonToken.VALUE_NULL) ? jp.k() : null;
      return true;
    }
    if ("wheelchairBoarding".equals(fieldName)) {
      instance.wheelchairBoarding = (jp.d() != JsonToken.VALUE_NULL) ? Boolean.valueOf(jp.l()) : null;
      return true;
    }
    // A value that is not an array leaves routeIds null. Null entries are dropped, so ["a", null,
    // "b"] gives a list of two.
    if ("routeIds".equals(fieldName)) {
      ArrayList<String> collection0 = null;
      if (jp.d() == JsonToken.START_ARRAY) {
        collection0 = new ArrayList<String>();
        while (jp.w() != JsonToken.END_ARRAY) {
          String collection0_item;
          collection0_item = (jp.d() == JsonToken.VALUE_NULL) ? null : jp.k();
          if (collection0_item != null) {
            collection0.add(collection0_item);
          }
        }
      }
      instance.routeIds = collection0;
      return true;
    }
    if ("stopColorType".equals(fieldName)) {
      instance.stopColorType = (jp.d() != JsonToken.VALUE_NULL) ? jp.k() : null;
      return true;
    }
    // Same rules as routeIds: a non-array value gives null, and null entries are dropped.
    if ("alertIds".equals(fieldName)) {
      ArrayList<String> collection0 = null;
      if (jp.d() == JsonToken.START_ARRAY) {
        collection0 = new ArrayList<String>();
        while (jp.w() != JsonToken.END_ARRAY) {
          String collection0_item;
          collection0_item = (jp.d() == JsonToken.VALUE_NULL) ? null : jp.k();
          if (collection0_item != null) {
            collection0.add(collection0_item);
          }
        }
      }
      instance.alertIds = collection0;
      return true;
    }
    // The nested object is parsed by the style helper from the current token.
    if ("style".equals(fieldName)) {
      instance.style = TransitStopStyle__JsonHelper.parseFromJson(jp);
      return true;
    }
    if ("platformCode".equals(fieldName)) {
      instance.platformCode = (jp.d() != JsonToken.VALUE_NULL) ? jp.k() : null;
      return true;
    }
    return false;
  }

  public static void serializeToJson(JsonGenerator jg, TransitStop object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jg.A0();
    }

    if (object.id != null) {
      jg.C0("id", object.id);
    }

      // lat, lon and locationType are written every time, so a default value still appears in the
      // output.
      jg.r("lat", object.lat);

      jg.r("lon", object.lon);

    if (object.name != null) {
      jg.C0("name", object.name);
    }

    if (object.code != null) {
      jg.C0("code", object.code);
    }

    if (object.direction != null) {
      jg.C0("direction", object.direction);
    }

    if (object.description != null) {
      jg.C0("description", object.description);
    }

    jg.t("locationType", object.locationType);

    if (object.parentStationId != null) {
      jg.C0("parentStationId", object.parentStationId);
    }

    if (object.type != null) {
      jg.C0("type", object.type);
    }

    if (object.wheelchairBoarding != null) {
      jg.e("wheelchairBoarding", object.wheelchairBoarding);
    }

    // Null entries are skipped, which matches what the parser would keep when reading the list
    // back.
    if (object.routeIds != null) {
      jg.j("routeIds");
      jg.z0();
      for (String routeIds_item : object.routeIds) {
        if (routeIds_item != null) {
          jg.B0(routeIds_item);
        }
      }
      jg.f();
    }

    if (object.stopColorType != null) {
      jg.C0("stopColorType", object.stopColorType);
    }

    if (object.alertIds != null) {
      jg.j("alertIds");
      jg.z0();
      for (String alertIds_item : object.alertIds) {
        if (alertIds_item != null) {
          jg.B0(alertIds_item);
        }
      }
      jg.f();
    }

    // The key is written first. The nested helper then opens and closes the object, because it is
    // passed true.
    if (object.style != null) {
      jg.j("style");
      TransitStopStyle__JsonHelper.serializeToJson(jg, object.style, true);
    }

    if (object.platformCode != null) {
      jg.C0("platformCode", object.platformCode);
    }

    if (writeStartAndEnd) {
      jg.i();
    }
  }

  public static TransitStop parseFromJson(String json) {
    JsonParser jsonParser = JsonFactoryHolder.a.k(json);
    jsonParser.w();
    return parseFromJson(jsonParser);
  }

  public static String serializeToJson(TransitStop object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jg = JsonFactoryHolder.a.i(sw);
    serializeToJson(jg, object, true);
    jg.close();
    return sw.toString();
  }
}
