package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles TransitArrivalDepartureStopTime's own fields and hands inherited ones to
 * TransitStopTime__JsonHelper, both when reading and when writing.
 */
public final class TransitArrivalDepartureStopTime__JsonHelper {
  private static <T extends Enum<T>> T enumValue(final Class<T> cls, final String name) {
    try {
      return name == null ? null : Enum.valueOf(cls, name);
    } catch (Exception ex) {
      return null;
    }
  }

  public static TransitArrivalDepartureStopTime parseFromJson(JsonParser jp) {
      TransitArrivalDepartureStopTime instance = new TransitArrivalDepartureStopTime();

      if (jp.d() != JsonToken.START_OBJECT) {
          jp.h0();
          return null;
      }

      // A field name that neither this helper nor the TransitStopTime helper recognises is
      // ignored.
      while (jp.w() != JsonToken.END_OBJECT) {
          String field = jp.c();
          jp.w();

          processSingleField(instance, field, jp);

          jp.h0();
      }
      return instance;
  }

  public static boolean processSingleField(TransitArrivalDepartureStopTime instance, String fieldName, JsonParser jp) {
      
          if ("stopId".equals(fieldName)) {
              instance.stopId = ((jp.d() != JsonToken.VALUE_NULL) ? jp.k() : null);
              return true;

          }
      
          if ("tripId".equals(fieldName)) {
              instance.tripId = ((jp.d() != JsonToken.VALUE_NULL) ? jp.k() : null);
              return true;

          }
      
          if ("serviceDate".equals(fieldName)) {
              instance.serviceDate = ((jp.d() != JsonToken.VALUE_NULL) ? jp.k() : null);
              return true;

          }
      
          if ("alertIds".equals(fieldName)) {
              // A non-array value, including null, sets alertIds to null. Null elements inside the
              // array are dropped.
              if (jp.d() == JsonToken.START_ARRAY) {
                  ArrayList<String> collection = new ArrayList<String>();
                  while (jp.w() != JsonToken.END_ARRAY) {
                      String value = (jp.d() == JsonToken.VALUE_NULL ? null : jp.k());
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
              instance.platformCode = ((jp.d() != JsonToken.VALUE_NULL) ? jp.k() : null);
              return true;

          }
      

      // Names not matched above are tried as TransitStopTime fields. That helper's result decides
      // whether the field counts as recognised.
      return io.minovo.mobile.api.model.bkk.TransitStopTime__JsonHelper.processSingleField(instance, fieldName, jp);
  }

  public static void serializeToJson(JsonGenerator jgen, TransitArrivalDepartureStopTime instance, boolean writeStartAndEnd) throws IOException {
      if (writeStartAndEnd) {
          jgen.A0();
      }

      {
          String _stopId = instance.stopId;
          if (_stopId != null) {
              jgen.C0("stopId", _stopId);
          }
      }

      {
          String _tripId = instance.tripId;
          if (_tripId != null) {
              jgen.C0("tripId", _tripId);
          }
      }

      {
          String _serviceDate = instance.serviceDate;
          if (_serviceDate != null) {
              jgen.C0("serviceDate", _serviceDate);
          }
      }

      {
          List<String> _alertIds = instance.alertIds;
          if (_alertIds != null) {
              jgen.j("alertIds");
              jgen.z0();
              for (String alertIdsItem : _alertIds) {
                  if (alertIdsItem != null) {
                      jgen.B0(alertIdsItem);
                  }
              }
              jgen.f();
          }
      }

      {
          String _platformCode = instance.platformCode;
          if (_platformCode != null) {
              jgen.C0("platformCode", _platformCode);
          }
      }

      // Inherited fields are written with writeStartAndEnd false, so they land inside this same
      // object after the subclass's own fields and before it is closed.
      io.minovo.mobile.api.model.bkk.TransitStopTime__JsonHelper.serializeToJson(jgen, instance, false);
      if (writeStartAndEnd) {
          jgen.i();
      }
  }

  public static TransitArrivalDepartureStopTime parseFromJson(String input) {
      JsonParser jp = com.instagram.common.json.JsonFactoryHolder.a.k(input);
      // The JsonParser overload expects the parser to already sit at START_OBJECT.
      jp.w();
      return parseFromJson(jp);
  }

  public static String serializeToJson(TransitArrivalDepartureStopTime instance) throws IOException {
      StringWriter sw = new StringWriter();
      JsonGenerator jgen = com.instagram.common.json.JsonFactoryHolder.a.i(sw);
      serializeToJson(jgen, instance, true);
      // Closing flushes buffered output into the writer before it is read.
      jgen.close();
      return sw.toString();
  }
}
