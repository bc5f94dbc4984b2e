package io.minovo.mobile.api.model.bkk.trip_plan;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;

/**
 * JSON mapping for TransitDisplayedLeg, kept in step with its public fields.
 */
public final class TransitDisplayedLeg__JsonHelper {

  /**
   * Returns enum value, or null if not found
   */
  private static<T extends Enum<T>> T enumValue(Class<T> enumClass, String string) {
    if (string == null) { return null; }
    try {
      return Enum.valueOf(enumClass, string);
    } catch (Exception e) {
      return null;
    }
  }
  /**
   * Builds a leg from the current object. If the first token compared is not START_OBJECT, no leg
   * is built and null is returned. Field names that processSingleField does not handle are
   * ignored.
   */
  public static TransitDisplayedLeg parseFromJson(JsonParser jsonParser) {

    TransitDisplayedLeg object = new TransitDisplayedLeg();

    if (jsonParser.d() != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
      jsonParser.h0();
      return null;
    }

    while (jsonParser.w() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {

      String fieldName = jsonParser.c();
      jsonParser.w();

      processSingleField(object, fieldName, jsonParser);

      jsonParser.h0();
    }

    return object;
  }

  /**
   * Returns false for an unknown field name and leaves the object unchanged. A JSON null for time,
   * name, type or wait sets that field to null.
   */
  public static boolean processSingleField(TransitDisplayedLeg object, String fieldName, JsonParser jsonParser) {
    boolean parsed = false;
    if ("first".equals(fieldName)) {
      object.first = jsonParser.l();
      parsed = true;
    } else if ("last".equals(fieldName)) {
      object.last = jsonParser.l();
      parsed = true;
    } else if ("time".equals(fieldName)) {
      // The number is taken as epoch milliseconds, the unit Date(long) expects.
      object.time = jsonParser.d() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? new Date(jsonParser.t()) : null;
      parsed = true;
    } else if ("walkTo".equals(fieldName)) {
      object.walkTo = jsonParser.l();
      parsed = true;
    } else if ("name".equals(fieldName)) {
      object.name = jsonParser.d() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? jsonParser.k() : null;
      parsed = true;
    } else if ("type".equals(fieldName)) {
      object.type = jsonParser.d() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? jsonParser.k() : null;
      parsed = true;
    } else if ("wait".equals(fieldName)) {
      object.wait = jsonParser.d() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? jsonParser.k() : null;
      parsed = true;
    } else if ("routeIds".equals(fieldName)) {
      // A value that is not an array, including null, sets routeIds to null in place of the
      // constructor's empty list. Null entries inside the array are dropped.
      ArrayList<String> collection1 = null;
      if (jsonParser.d() == com.fasterxml.jackson.core.JsonToken.START_ARRAY) {
        collection1 = new ArrayList<String>();
        while (jsonParser.w() != com.fasterxml.jackson.core.JsonToken.END_ARRAY) {

          String collection1__item;

          collection1__item = jsonParser.d() == com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? null : jsonParser.k();

          if (collection1__item != null) {
            collection1.add(collection1__item);
          }
        }
      }
      object.routeIds = collection1;
      parsed = true;
    } else if ("wheelchairAccessible".equals(fieldName)) {
      object.wheelchairAccessible = jsonParser.l();
      parsed = true;
    } else if ("rented".equals(fieldName)) {
      object.rented = jsonParser.l();
      parsed = true;
    } else if ("hasAlert".equals(fieldName)) {
      object.hasAlert = jsonParser.l();
      parsed = true;
    }
    return parsed;
  }

  /**
   * Null fields and null list entries are left out, not written as JSON null. Pass
   * writeStartAndEnd as false to add the fields to an object the caller has already opened.
   */
  public static void serializeToJson(JsonGenerator jsonGenerator, TransitDisplayedLeg object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.A0();
    }

    jsonGenerator.e("first", object.first);
    jsonGenerator.e("last", object.last);
    if (object.time != null) {
      if (object.time != null) {
        jsonGenerator.u("time", object.time.getTime());
      }
    }
    jsonGenerator.e("walkTo", object.walkTo);
    if (object.name != null) {
      jsonGenerator.C0("name", object.name);
    }
    if (object.type != null) {
      jsonGenerator.C0("type", object.type);
    }
    if (object.wait != null) {
      jsonGenerator.C0("wait", object.wait);
    }
    // field routeIds
    if (object.routeIds != null) {
      jsonGenerator.j("routeIds");
      jsonGenerator.z0();

      for (String item1 : object.routeIds) {
        if (item1 != null) {
          jsonGenerator.B0(item1);
        }
      }

      jsonGenerator.f();
    }
    jsonGenerator.e("wheelchairAccessible", object.wheelchairAccessible);
    jsonGenerator.e("rented", object.rented);
    jsonGenerator.e("hasAlert", object.hasAlert);

    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }

  /**
   * Convenience overload for a complete JSON string, built on the parser-based version.
   */
  public static TransitDisplayedLeg parseFromJson(String jsonString) {
      JsonParser jsonParser = JsonFactoryHolder.a.k(jsonString);
      jsonParser.w();
      return parseFromJson(jsonParser);
  }

  public static String serializeToJson(TransitDisplayedLeg object) throws IOException {
      StringWriter stringWriter = new StringWriter();
      JsonGenerator jsonGenerator = JsonFactoryHolder.a.i(stringWriter);
      serializeToJson(jsonGenerator, object, true);
      jsonGenerator.close();
      return stringWriter.toString();
  }

}
