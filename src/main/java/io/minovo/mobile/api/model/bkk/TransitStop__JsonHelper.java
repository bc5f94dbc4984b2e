/*
 * Converts TransitStop objects to and from JSON using Jackson's streaming API. The String entry
 * points wrap the stream-based methods. parseFromJson walks an object's keys and hands each one to
 * processSingleField, which fills scalar fields, collects the routeIds and alertIds string arrays,
 * and passes the nested style object to TransitStopStyle__JsonHelper. serializeToJson writes the
 * fields back under the keys parsing accepts. It omits null references but always writes the
 * primitive lat, lon and locationType.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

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
   * The parser must sit on START_OBJECT. Any other value, including a JSON null for the stop
   * itself, is skipped and null is returned.
   */
  public static TransitStop parseFromJson(JsonParser jp) throws IOException {
    TransitStop instance = new TransitStop();
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      // Steps from the key onto its value, so the handler starts on the value's first token.
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      // Skips an unhandled object or array value. After the array handlers the parser sits on
      // END_ARRAY, where this does nothing.
      jp.skipChildren();
    }
    return instance;
  }

  /**
   * Returns true for a recognised key. lat, lon and locationType are primitives, so a JSON null or
   * a non-numeric token reads as 0 instead of null.
   */
  public static boolean processSingleField(TransitStop instance, String fieldName, JsonParser jp) throws IOException {
    if ("id".equals(fieldName)) {
      instance.id = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null;
      return true;
    }
    if ("lat".equals(fieldName)) {
      instance.lat = jp.getValueAsDouble();
      return true;
    }
    if ("lon".equals(fieldName)) {
      instance.lon = jp.getValueAsDouble();
      return true;
    }
    if ("name".equals(fieldName)) {
      instance.name = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null;
      return true;
    }
    if ("code".equals(fieldName)) {
      instance.code = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null;
      return true;
    }
    if ("direction".equals(fieldName)) {
      instance.direction = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null;
      return true;
    }
    if ("description".equals(fieldName)) {
      instance.description = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null;
      return true;
    }
    if ("locationType".equals(fieldName)) {
      instance.locationType = jp.getValueAsInt();
      return true;
    }
    // Both key spellings fill parentStationId, so input using parentStation is accepted too.
    // Serialization only ever writes parentStationId.
    if ("parentStationId".equals(fieldName) || "parentStation".equals(fieldName) || "parentStationId".equals(fieldName)) {
      instance.parentStationId = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null;
      return true;
    }
    if ("type".equals(fieldName)) {
      instance.type = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null;
      return true;
    }
    if ("wheelchairBoarding".equals(fieldName)) {
      // Boxed so that an absent or null value stays null and distinct from false. A null value is
      // omitted again on output.
      instance.wheelchairBoarding = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? Boolean.valueOf(jp.getValueAsBoolean()) : null;
      return true;
    }
    // A non-array value, including null, leaves routeIds null rather than empty. Inside an array,
    // null entries are dropped, so ["a", null, "b"] becomes [a, b]. getText also accepts numbers,
    // storing them in text form.
    if ("routeIds".equals(fieldName)) {
      ArrayList<String> collection0 = null;
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        collection0 = new ArrayList<String>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          String collection0_item;
          collection0_item = (jp.getCurrentToken() == JsonToken.VALUE_NULL) ? null : jp.getText();
          if (collection0_item != null) {
            collection0.add(collection0_item);
          }
        }
      }
      instance.routeIds = collection0;
      return true;
    }
    if ("stopColorType".equals(fieldName)) {
      instance.stopColorType = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null;
      return true;
    }
    // Uses the same array handling as routeIds: a non-array value gives null, and null items are
    // dropped.
    if ("alertIds".equals(fieldName)) {
      ArrayList<String> collection0 = null;
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        collection0 = new ArrayList<String>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          String collection0_item;
          collection0_item = (jp.getCurrentToken() == JsonToken.VALUE_NULL) ? null : jp.getText();
          if (collection0_item != null) {
            collection0.add(collection0_item);
          }
        }
      }
      instance.alertIds = collection0;
      return true;
    }
    if ("style".equals(fieldName)) {
      // The nested helper receives the parser on the value's first token, so the style is read
      // from the same stream without extra buffering.
      instance.style = TransitStopStyle__JsonHelper.parseFromJson(jp);
      return true;
    }
    if ("platformCode".equals(fieldName)) {
      instance.platformCode = (jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null;
      return true;
    }
    return false;
  }

  /**
   * With writeStartAndEnd false, a caller can embed these fields in an object it has already
   * opened. Null references are omitted rather than written as JSON null.
   */
  public static void serializeToJson(JsonGenerator jg, TransitStop object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jg.writeStartObject();
    }

    if (object.id != null) {
      jg.writeStringField("id", object.id);
    }

      // lat and lon are primitive doubles, so they are always written, as 0.0 if never set.
      jg.writeNumberField("lat", object.lat);

      jg.writeNumberField("lon", object.lon);

    if (object.name != null) {
      jg.writeStringField("name", object.name);
    }

    if (object.code != null) {
      jg.writeStringField("code", object.code);
    }

    if (object.direction != null) {
      jg.writeStringField("direction", object.direction);
    }

    if (object.description != null) {
      jg.writeStringField("description", object.description);
    }

    // Always written because the field is primitive, giving 0 when never set.
    jg.writeNumberField("locationType", object.locationType);

    if (object.parentStationId != null) {
      jg.writeStringField("parentStationId", object.parentStationId);
    }

    if (object.type != null) {
      jg.writeStringField("type", object.type);
    }

    if (object.wheelchairBoarding != null) {
      jg.writeBooleanField("wheelchairBoarding", object.wheelchairBoarding);
    }

    // Null items are skipped, so the written array can be shorter than the list. An empty list
    // produces [].
    if (object.routeIds != null) {
      jg.writeFieldName("routeIds");
      jg.writeStartArray();
      for (String routeIds_item : object.routeIds) {
        if (routeIds_item != null) {
          jg.writeString(routeIds_item);
        }
      }
      jg.writeEndArray();
    }

    if (object.stopColorType != null) {
      jg.writeStringField("stopColorType", object.stopColorType);
    }

    if (object.alertIds != null) {
      jg.writeFieldName("alertIds");
      jg.writeStartArray();
      for (String alertIds_item : object.alertIds) {
        if (alertIds_item != null) {
          jg.writeString(alertIds_item);
        }
      }
      jg.writeEndArray();
    }

    if (object.style != null) {
      // A field name must be followed by a complete value, so the nested serializer is called with
      // true to wrap the style as an object.
      jg.writeFieldName("style");
      TransitStopStyle__JsonHelper.serializeToJson(jg, object.style, true);
    }

    if (object.platformCode != null) {
      jg.writeStringField("platformCode", object.platformCode);
    }

    if (writeStartAndEnd) {
      jg.writeEndObject();
    }
  }

  public static TransitStop parseFromJson(String json) throws IOException {
    JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(json);
    // Positions the parser on the first token, which the stream parser expects to be START_OBJECT.
    jsonParser.nextToken();
    return parseFromJson(jsonParser);
  }

  public static String serializeToJson(TransitStop object) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jg = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jg, object, true);
    // Closing flushes buffered output into the writer before its contents are read.
    jg.close();
    return sw.toString();
  }
}
