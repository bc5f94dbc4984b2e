/*
 * Reads and writes TransitScheduleGroup as JSON with Jackson's streaming parser and generator.
 * parseFromJson walks one object field by field and hands each value to processSingleField, which
 * sets the three known string fields. serializeToJson writes only the fields that are not null.
 * The String overloads build a parser or generator from JsonFactoryHolder.APP_FACTORY and delegate
 * to the streaming methods.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;

public final class TransitScheduleGroup__JsonHelper {
   /**
    * Returns null rather than throwing when the name is null or matches no constant of enumType.
    */
   private static <T extends Enum<T>> T enumValue(Class<T> enumType, String value) {
      if(value == null) {
         return null;
      } else {
         try {
            return Enum.valueOf(enumType, value);
         } catch (Exception e) {
            return null;
         }
      }
   }

   public static TransitScheduleGroup parseFromJson(JsonParser jp) throws IOException {
      TransitScheduleGroup parsedObject = new TransitScheduleGroup();
      // The parser must already sit on the object's opening token; anything else is skipped as a
      // whole and yields null.
      if(jp.getCurrentToken() != JsonToken.START_OBJECT) {
         jp.skipChildren();
         return null;
      } else {
         while(jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            // Advances from the field name to its value before processSingleField reads it.
            jp.nextToken();
            processSingleField(parsedObject, fieldName, jp);
            // Does nothing for scalar values; for an object or array value it skips to the
            // matching close, so the next nextToken reads the following field name.
            jp.skipChildren();
         }

         return parsedObject;
      }
   }

   /**
    * Returns true only for the three known names; a JSON null sets the field to null, and any
    * other token's text is stored as the string.
    */
   public static boolean processSingleField(TransitScheduleGroup obj, String fieldName, JsonParser jp) throws IOException {
      if("groupId".equals(fieldName)) {
         obj.groupId = jp.getCurrentToken() != JsonToken.VALUE_NULL?jp.getText():null;
         return true;
      } else if("headsign".equals(fieldName)) {
         obj.headsign = jp.getCurrentToken() != JsonToken.VALUE_NULL?jp.getText():null;
         return true;
      } else if("description".equals(fieldName)) {
         obj.description = jp.getCurrentToken() != JsonToken.VALUE_NULL?jp.getText():null;
         return true;
      } else {
         return false;
      }
   }

   public static void serializeToJson(JsonGenerator jgen, TransitScheduleGroup object, boolean writeEndMark) throws IOException {
      // writeEndMark governs both braces, so false writes bare fields into an object the caller
      // has already opened.
      if(writeEndMark) {
         jgen.writeStartObject();
      }

      if(object.groupId != null) {
         jgen.writeStringField("groupId", object.groupId);
      }

      if(object.headsign != null) {
         jgen.writeStringField("headsign", object.headsign);
      }

      if(object.description != null) {
         jgen.writeStringField("description", object.description);
      }

      if(writeEndMark) {
         jgen.writeEndObject();
      }

   }

   public static TransitScheduleGroup parseFromJson(String jsonString) throws IOException {
      JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
      // Moves the parser onto the first token, as parseFromJson(JsonParser) expects.
      jp.nextToken();
      return parseFromJson(jp);
   }

   public static String serializeToJson(TransitScheduleGroup info) throws IOException {
      StringWriter sw = new StringWriter();
      JsonGenerator jgen = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
      serializeToJson(jgen, info, true);
      // Closing flushes buffered output into the StringWriter before it is read.
      jgen.close();
      return sw.toString();
   }
}
