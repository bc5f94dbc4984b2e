package io.minovo.mobile.api.model.poi;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class TransitPoiLocation__JsonHelper {
   /**
    * Unknown or misspelled names map to null instead of throwing, so an enum value this client
    * does not know leaves the field null rather than failing the whole object.
    */
   private static <T extends Enum<T>> T enumValue(Class<T> enumType, String name) {
      if (name == null) {
         return null;
      } else {
         try {
            return Enum.valueOf(enumType, name);
         } catch (Exception e) {
            return null;
         }
      }
   }

   /**
    * Returns null when the current token is not START_OBJECT. Fields not matched in
    * processSingleField are ignored and leave their defaults.
    */
   public static TransitPoiLocation parseFromJson(JsonParser jp) {
      TransitPoiLocation instance = new TransitPoiLocation();
      if (jp.d() != JsonToken.START_OBJECT) {
         jp.h0();
         return null;
      } else {
         while(jp.w() != JsonToken.END_OBJECT) {
            String fieldName = jp.c();
            jp.w();
            processSingleField(instance, fieldName, jp);
            jp.h0();
         }

         return instance;
      }
   }

   public static boolean processSingleField(TransitPoiLocation obj, String fieldName, JsonParser jp) {
      if ("id".equals(fieldName)) {
         obj.id = jp.d() != JsonToken.VALUE_NULL ? jp.k() : null;
         return true;
      } else if ("name".equals(fieldName)) {
         obj.name = jp.d() != JsonToken.VALUE_NULL ? jp.k() : null;
         return true;
      } else if ("description".equals(fieldName)) {
         obj.description = jp.d() != JsonToken.VALUE_NULL ? jp.k() : null;
         return true;
      } else if ("operational".equals(fieldName)) {
         obj.operational = jp.d() != JsonToken.VALUE_NULL ? jp.l() : null;
         return true;
      } else if ("type".equals(fieldName)) {
         // Only a string token is read as a type. A number or any other token leaves type null.
         obj.type = jp.d() == JsonToken.VALUE_STRING ? enumValue(PoiType.class, jp.k()) : null;
         return true;
      } else if ("lat".equals(fieldName)) {
         obj.lat = jp.p();
         return true;
      } else if ("lon".equals(fieldName)) {
         obj.lon = jp.p();
         return true;
      } else if ("openingHours".equals(fieldName)) {
         obj.openingHours = OpeningHours__JsonHelper.parseFromJson(jp);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Passing false for includeStartAndEndObject writes only the fields, for a caller that has
    * already opened the object. Null fields are left out, so they stay null after a round trip.
    */
   public static void serializeToJson(JsonGenerator jg, TransitPoiLocation object, boolean includeStartAndEndObject) throws IOException {
      if (includeStartAndEndObject) {
         jg.A0();
      }

      if (object.id != null) {
         jg.C0("id", object.id);
      }

      if (object.name != null) {
         jg.C0("name", object.name);
      }

      if (object.description != null) {
         jg.C0("description", object.description);
      }

      if (object.operational != null) {
         jg.e("operational", object.operational);
      }

      if (object.type != null) {
         // Writes the constant's name, which is the form enumValue accepts on parse.
         jg.C0("type", object.type.name());
      }

      // lat and lon have no null check and are written on every call, unlike the other fields.
      jg.r("lat", object.lat);
      jg.r("lon", object.lon);
      if (object.openingHours != null) {
         jg.j("openingHours");
         OpeningHours__JsonHelper.serializeToJson(jg, object.openingHours, true);
      }

      if (includeStartAndEndObject) {
         jg.i();
      }

   }

   /**
    * Returns null when the text does not start with a JSON object.
    */
   public static TransitPoiLocation parseFromJson(String json) {
      JsonParser jp = JsonFactoryHolder.a.k(json);
      jp.w();
      return parseFromJson(jp);
   }

   public static String serializeToJson(TransitPoiLocation object) throws IOException {
      StringWriter sw = new StringWriter();
      JsonGenerator jg = JsonFactoryHolder.a.i(sw);
      serializeToJson(jg, object, true);
      jg.close();
      return sw.toString();
   }
}
