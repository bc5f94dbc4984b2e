/*
 * Converts TransitPoiLocation objects to and from JSON with Jackson's streaming parser and
 * generator. parseFromJson(JsonParser) walks one object's fields and hands each name and its value
 * token to processSingleField, which fills the matching field and ignores unknown names. Opening
 * hours are handed to OpeningHours__JsonHelper in both directions. The String overloads wrap the
 * streaming methods with a parser or generator from JsonFactoryHolder.APP_FACTORY.
 */
package io.minovo.mobile.api.model.poi;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class TransitPoiLocation__JsonHelper {
   /**
    * Returns null for a null name and for any name with no matching constant, because valueOf
    * throws for those. An unknown type string therefore leaves the field null instead of failing
    * the whole parse.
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
    * The parser must already sit on the value's first token. Any value that is not an object, such
    * as JSON null or a string, is skipped and gives null.
    */
   public static TransitPoiLocation parseFromJson(JsonParser jp) throws IOException {
      TransitPoiLocation instance = new TransitPoiLocation();
      if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
         jp.skipChildren();
         return null;
      } else {
         while(jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            // Moves from the field name onto its value, the token that processSingleField expects
            // to be current.
            jp.nextToken();
            processSingleField(instance, fieldName, jp);
            // If the value was an object or array that processSingleField did not consume, this
            // moves past it, so the next nextToken lands on the following field name. For scalars
            // it does nothing.
            jp.skipChildren();
         }

         return instance;
      }
   }

   /**
    * Expects the field's value token to be current. Returns true when the name is recognised and
    * false otherwise, with the object unchanged.
    */
   public static boolean processSingleField(TransitPoiLocation obj, String fieldName, JsonParser jp) throws IOException {
      if ("id".equals(fieldName)) {
         obj.id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
         return true;
      } else if ("name".equals(fieldName)) {
         obj.name = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
         return true;
      } else if ("description".equals(fieldName)) {
         obj.description = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
         return true;
      } else if ("operational".equals(fieldName)) {
         // JSON null gives a null Boolean, and any other token is coerced by getValueAsBoolean.
         obj.operational = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getValueAsBoolean() : null;
         return true;
      } else if ("type".equals(fieldName)) {
         // Only a string token is looked up. A number, boolean or unknown constant name leaves
         // type null.
         obj.type = jp.getCurrentToken() == JsonToken.VALUE_STRING ? enumValue(PoiType.class, jp.getText()) : null;
         return true;
      } else if ("lat".equals(fieldName)) {
         // lat and lon have no null branch: getValueAsDouble yields 0.0 for JSON null or a value
         // it cannot convert.
         obj.lat = jp.getValueAsDouble();
         return true;
      } else if ("lon".equals(fieldName)) {
         obj.lon = jp.getValueAsDouble();
         return true;
      } else if ("openingHours".equals(fieldName)) {
         obj.openingHours = OpeningHours__JsonHelper.parseFromJson(jp);
         return true;
      } else {
         return false;
      }
   }

   /**
    * With includeStartAndEndObject false, the caller must have opened an object already. Null
    * fields are omitted, but lat and lon are always written.
    */
   public static void serializeToJson(JsonGenerator jg, TransitPoiLocation object, boolean includeStartAndEndObject) throws IOException {
      if (includeStartAndEndObject) {
         jg.writeStartObject();
      }

      if (object.id != null) {
         jg.writeStringField("id", object.id);
      }

      if (object.name != null) {
         jg.writeStringField("name", object.name);
      }

      if (object.description != null) {
         jg.writeStringField("description", object.description);
      }

      if (object.operational != null) {
         jg.writeBooleanField("operational", object.operational);
      }

      if (object.type != null) {
         // Writes the constant's name, the same form the enumValue lookup accepts on parse.
         jg.writeStringField("type", object.type.name());
      }

      jg.writeNumberField("lat", object.lat);
      jg.writeNumberField("lon", object.lon);
      if (object.openingHours != null) {
         jg.writeFieldName("openingHours");
         OpeningHours__JsonHelper.serializeToJson(jg, object.openingHours, true);
      }

      if (includeStartAndEndObject) {
         jg.writeEndObject();
      }

   }

   public static TransitPoiLocation parseFromJson(String json) throws IOException {
      JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(json);
      // Advances onto the first token so parseFromJson(JsonParser) can test for START_OBJECT.
      jp.nextToken();
      return parseFromJson(jp);
   }

   public static String serializeToJson(TransitPoiLocation object) throws IOException {
      StringWriter sw = new StringWriter();
      JsonGenerator jg = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
      serializeToJson(jg, object, true);
      // Closing flushes the generator's buffered output into the StringWriter, so it must happen
      // before toString.
      jg.close();
      return sw.toString();
   }
}
