/*
 * Reads and writes an arrival-departure stop time as JSON. processSingleField handles the five
 * fields this type adds and passes any other name to the stop-time helper, so one loop in
 * parseFromJson fills both the added and the inherited fields. serializeToJson writes the added
 * fields, has the stop-time helper add the inherited ones inside the same object, then closes it.
 * The String overloads wrap these with a parser or generator from the shared app factory.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class TransitArrivalDepartureStopTime__JsonHelper {
  /**
   * Gives null for a null name or one no constant matches, since the exception from Enum.valueOf
   * is caught.
   */
  private static <T extends Enum<T>> T enumValue(final Class<T> cls, final String name) {
    try {
      return name == null ? null : Enum.valueOf(cls, name);
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * Needs the parser on the value's first token; a value that isn't an object is skipped whole and
   * yields null.
   */
  public static TransitArrivalDepartureStopTime parseFromJson(JsonParser jp) throws IOException {
      TransitArrivalDepartureStopTime instance = new TransitArrivalDepartureStopTime();

      if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
          jp.skipChildren();
          return null;
      }

      while (jp.nextToken() != JsonToken.END_OBJECT) {
          String field = jp.getCurrentName();
          jp.nextToken();

          processSingleField(instance, field, jp);

          // Skips an object or array value that was left unread, such as one under an unknown
          // name, so the loop resumes at the next field name.
          jp.skipChildren();
      }
      return instance;
  }

  public static boolean processSingleField(TransitArrivalDepartureStopTime instance, String fieldName, JsonParser jp) throws IOException {
      
          if ("stopId".equals(fieldName)) {
              // getText keeps a numeric id as text, so 42 becomes "42"; JSON null gives null.
              instance.stopId = ((jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null);
              return true;

          }
      
          if ("tripId".equals(fieldName)) {
              instance.tripId = ((jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null);
              return true;

          }
      
          if ("serviceDate".equals(fieldName)) {
              instance.serviceDate = ((jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null);
              return true;

          }
      
          if ("alertIds".equals(fieldName)) {
              // Any value that isn't an array sets alertIds to null, and null elements are
              // dropped: ["a1", null] gives [a1].
              if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                  ArrayList<String> collection = new ArrayList<String>();
                  while (jp.nextToken() != JsonToken.END_ARRAY) {
                      String value = (jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText());
                      if (value != null) {
                        collection.add(value);
                      }
                  }
                  instance.alertIds = collection;
              } else {
                  instance.alertIds = null;
              }

              return true;

          }
      
          if ("platformCode".equals(fieldName)) {
              instance.platformCode = ((jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null);
              return true;

          }
      

      // Names not matched above are tried as base stop-time fields, and that result is returned,
      // so false means neither helper knew the name.
      return io.minovo.mobile.api.model.bkk.TransitStopTime__JsonHelper.processSingleField(instance, fieldName, jp);
  }

  /**
   * Null fields and null list items are left out. Passing false for writeStartAndEnd lets this
   * output join an object the caller already opened.
   */
  public static void serializeToJson(JsonGenerator jgen, TransitArrivalDepartureStopTime instance, boolean writeStartAndEnd) throws IOException {
      if (writeStartAndEnd) {
          jgen.writeStartObject();
      }

      {
          String _stopId = instance.stopId;
          if (_stopId != null) {
              jgen.writeStringField("stopId", _stopId);
          }
      }

      {
          String _tripId = instance.tripId;
          if (_tripId != null) {
              jgen.writeStringField("tripId", _tripId);
          }
      }

      {
          String _serviceDate = instance.serviceDate;
          if (_serviceDate != null) {
              jgen.writeStringField("serviceDate", _serviceDate);
          }
      }

      {
          List<String> _alertIds = instance.alertIds;
          if (_alertIds != null) {
              jgen.writeFieldName("alertIds");
              jgen.writeStartArray();
              for (String alertIdsItem : _alertIds) {
                  if (alertIdsItem != null) {
                      jgen.writeString(alertIdsItem);
                  }
              }
              jgen.writeEndArray();
          }
      }

      {
          String _platformCode = instance.platformCode;
          if (_platformCode != null) {
              jgen.writeStringField("platformCode", _platformCode);
          }
      }

      // The base helper gets false so it adds its fields inside the object opened here instead of
      // starting a second one.
      io.minovo.mobile.api.model.bkk.TransitStopTime__JsonHelper.serializeToJson(jgen, instance, false);
      if (writeStartAndEnd) {
          jgen.writeEndObject();
      }
  }

  public static TransitArrivalDepartureStopTime parseFromJson(String input) throws IOException {
      JsonParser jp = com.instagram.common.json.JsonFactoryHolder.APP_FACTORY.createParser(input);
      // Puts the parser on the first token, which parseFromJson(JsonParser) checks; empty input
      // yields null.
      jp.nextToken();
      return parseFromJson(jp);
  }

  public static String serializeToJson(TransitArrivalDepartureStopTime instance) throws IOException {
      StringWriter sw = new StringWriter();
      JsonGenerator jgen = com.instagram.common.json.JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
      serializeToJson(jgen, instance, true);
      // Closing flushes the generator's buffer into the StringWriter before its text is read.
      jgen.close();
      return sw.toString();
  }
}
