/*
 * Converts TransitPoi, a holder for a list of locations, to and from JSON. Each list element is
 * handed to TransitPoiLocation__JsonHelper, so both parsing and writing nest inside that helper's
 * object handling. Field dispatch, skipping of unknown values and the String overloads work the
 * same way as in the location helper.
 */
package io.minovo.mobile.api.model.poi;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class TransitPoi__JsonHelper {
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
    * Returns null without reading fields when the current token is not START_OBJECT.
    */
   public static TransitPoi parseFromJson(JsonParser jp) throws IOException {
      TransitPoi instance = new TransitPoi();
      if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
         jp.skipChildren();
         return null;
      } else {
         while(jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            jp.nextToken();
            processSingleField(instance, fieldName, jp);
            jp.skipChildren();
         }

         return instance;
      }
   }

   public static boolean processSingleField(TransitPoi obj, String fieldName, JsonParser jp) throws IOException {
      if ("locations".equals(fieldName)) {
         List<TransitPoiLocation> locations;
         // Only an array builds a list. An empty array gives an empty list.
         if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
            locations = new ArrayList<>();

            while(jp.nextToken() != JsonToken.END_ARRAY) {
               // The loop's nextToken leaves each element's first token current, which is what the
               // location parser requires. That parser consumes through the element's END_OBJECT.
               TransitPoiLocation _item = TransitPoiLocation__JsonHelper.parseFromJson(jp);
               // Elements that are not objects, such as nulls or strings, come back null and are
               // dropped.
               if (_item != null) {
                  locations.add(_item);
               }
            }
         } else {
            // Any non-array value, JSON null included, leaves locations null rather than empty.
            locations = null;
         }

         obj.locations = locations;
         return true;
      } else {
         return false;
      }
   }

   public static void serializeToJson(JsonGenerator jg, TransitPoi object, boolean includeStartAndEndObject) throws IOException {
      if (includeStartAndEndObject) {
         jg.writeStartObject();
      }

      // A null list omits the key entirely, while an empty list writes an empty array.
      if (object.locations != null) {
         jg.writeFieldName("locations");
         jg.writeStartArray();

         for (TransitPoiLocation _item : object.locations) {
            // Null entries are not written, so they do not survive a round trip.
            if (_item != null) {
               TransitPoiLocation__JsonHelper.serializeToJson(jg, _item, true);
            }
         }

         jg.writeEndArray();
      }

      if (includeStartAndEndObject) {
         jg.writeEndObject();
      }

   }

   public static TransitPoi parseFromJson(String json) throws IOException {
      JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(json);
      jp.nextToken();
      return parseFromJson(jp);
   }

   public static String serializeToJson(TransitPoi object) throws IOException {
      StringWriter sw = new StringWriter();
      JsonGenerator jg = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
      serializeToJson(jg, object, true);
      jg.close();
      return sw.toString();
   }
}
