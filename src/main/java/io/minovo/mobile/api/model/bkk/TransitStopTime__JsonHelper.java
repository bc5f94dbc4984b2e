package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Maps a TransitStopTime to and from a JSON object. The JSON keys "arrivalTime" and
 * "departureTime" fill the scheduledArrivalTime and scheduledDepartureTime fields, so keep the
 * parser and serializer keys in step.
 */
public final class TransitStopTime__JsonHelper {
  /**
   * Gives null for a null name or for one that matches no constant, instead of throwing.
   */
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
   * are passed on and ignored.
   */
  public static TransitStopTime parseFromJson(JsonParser jp) {
    TransitStopTime instance = new TransitStopTime();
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
   * Returns false for an unknown key so callers can tell it was not handled. A JSON null leaves
   * the matching field null. "uncertain" is the only key with no VALUE_NULL check.
   */
  public static boolean processSingleField(TransitStopTime instance, String fieldName, JsonParser jp) {
    if ("stopId".equals(fieldName)) {
      instance.stopId = (jp.d() != JsonToken.VALUE_NULL) ? jp.k() : null;
      return true;
    }
    if ("stopSequence".equals(fieldName)) {
      instance.stopSequence = (jp.d() != JsonToken.VALUE_NULL) ? Integer.valueOf(jp.r()) : null;
      return true;
    }
    if ("stopHeadsign".equals(fieldName)) {
      instance.stopHeadsign = (jp.d() != JsonToken.VALUE_NULL) ? jp.k() : null;
      return true;
    }
    if ("arrivalTime".equals(fieldName)) {
      instance.scheduledArrivalTime = (jp.d() != JsonToken.VALUE_NULL) ? Long.valueOf(jp.t()) : null;
      return true;
    }
    if ("departureTime".equals(fieldName)) {
      instance.scheduledDepartureTime = (jp.d() != JsonToken.VALUE_NULL) ? Long.valueOf(jp.t()) : null;
      return true;
    }
    if ("predictedArrivalTime".equals(fieldName)) {
      instance.predictedArrivalTime = (jp.d() != JsonToken.VALUE_NULL) ? Long.valueOf(jp.t()) : null;
      return true;
    }
    if ("predictedDepartureTime".equals(fieldName)) {
      instance.predictedDepartureTime = (jp.d() != JsonToken.VALUE_NULL) ? Long.valueOf(jp.t()) : null;
      return true;
    }
    if ("uncertain".equals(fieldName)) {
      instance.uncertain = jp.l();
      return true;
    }
    return false;
  }

  /**
   * Null fields are left out rather than written as JSON null. Passing false for writeStartAndEnd
   * lets a caller write these fields into an object it opened itself.
   */
  public static void serializeToJson(JsonGenerator jg, TransitStopTime object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jg.A0();
    }

    if (object.stopId != null) {
      jg.C0("stopId", object.stopId);
    }

    if (object.stopSequence != null) {
      jg.t("stopSequence", object.stopSequence);
    }

    if (object.stopHeadsign != null) {
      jg.C0("stopHeadsign", object.stopHeadsign);
    }

    if (object.scheduledArrivalTime != null) {
      jg.u("arrivalTime", object.scheduledArrivalTime);
    }

    if (object.scheduledDepartureTime != null) {
      jg.u("departureTime", object.scheduledDepartureTime);
    }

    if (object.predictedArrivalTime != null) {
      jg.u("predictedArrivalTime", object.predictedArrivalTime);
    }

    if (object.predictedDepartureTime != null) {
      jg.u("predictedDepartureTime", object.predictedDepartureTime);
    }

    // Written every time, with no null check.
    jg.e("uncertain", object.uncertain);

    if (writeStartAndEnd) {
      jg.i();
    }
  }

  public static TransitStopTime parseFromJson(String json) {
    JsonParser jsonParser = JsonFactoryHolder.a.k(json);
    jsonParser.w();
    return parseFromJson(jsonParser);
  }

  /**
   * The generator is closed before the writer is read, so buffered output reaches the string.
   */
  public static String serializeToJson(TransitStopTime object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jg = JsonFactoryHolder.a.i(sw);
    serializeToJson(jg, object, true);
    jg.close();
    return sw.toString();
  }
}
