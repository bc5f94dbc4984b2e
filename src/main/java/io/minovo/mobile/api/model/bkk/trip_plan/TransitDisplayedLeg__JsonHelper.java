/*
 * Converts TransitDisplayedLeg to and from JSON with Jackson's streaming parser and generator.
 * parseFromJson walks one object's fields and hands each name and value to processSingleField,
 * which sets the matching field and ignores names it does not know. serializeToJson writes the
 * fields back and leaves out null ones. The string overloads create the parser or generator from
 * JsonFactoryHolder.APP_FACTORY and position or close it around the stream-level methods.
 */
package io.minovo.mobile.api.model.bkk.trip_plan;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;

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
   * Expects the parser to be on the object's START_OBJECT token. Any other token, such as a JSON
   * null inside an array, is skipped and null is returned, so list loops can drop it. Each loop
   * step reads a field name, moves onto its value and dispatches it.
   */
  public static TransitDisplayedLeg parseFromJson(JsonParser jsonParser) throws IOException {

    TransitDisplayedLeg object = new TransitDisplayedLeg();

    if (jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }

    while (jsonParser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {

      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();

      processSingleField(object, fieldName, jsonParser);

      // Jumps past an object or array value that processSingleField did not consume, such as an
      // unknown nested field, so the loop resumes at the next field name. On scalar values and on
      // an already-consumed array's END_ARRAY it does nothing.
      jsonParser.skipChildren();
    }

    return object;
  }

  /**
   * Returns true only for a recognised field name, and the value token must already be current.
   * Boolean fields use Jackson's coercion, so a JSON null there stores false. A field missing from
   * the JSON keeps its constructor default.
   */
  public static boolean processSingleField(TransitDisplayedLeg object, String fieldName, JsonParser jsonParser) throws IOException {
    boolean parsed = false;
    if ("first".equals(fieldName)) {
      object.first = jsonParser.getValueAsBoolean();
      parsed = true;
    } else if ("last".equals(fieldName)) {
      object.last = jsonParser.getValueAsBoolean();
      parsed = true;
    } else if ("time".equals(fieldName)) {
      // time arrives as epoch milliseconds, so 60000 becomes the Date one minute after the epoch.
      // A JSON null stores null.
      object.time = jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? new Date(jsonParser.getValueAsLong()) : null;
      parsed = true;
    } else if ("walkTo".equals(fieldName)) {
      object.walkTo = jsonParser.getValueAsBoolean();
      parsed = true;
    } else if ("name".equals(fieldName)) {
      object.name = jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? jsonParser.getText() : null;
      parsed = true;
    } else if ("type".equals(fieldName)) {
      object.type = jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? jsonParser.getText() : null;
      parsed = true;
    } else if ("wait".equals(fieldName)) {
      object.wait = jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? jsonParser.getText() : null;
      parsed = true;
    } else if ("routeIds".equals(fieldName)) {
      // A non-array value, including null, sets routeIds to null rather than an empty list. Null
      // entries inside the array are dropped, so ["a", null, "b"] yields [a, b].
      ArrayList<String> collection1 = null;
      if (jsonParser.getCurrentToken() == com.fasterxml.jackson.core.JsonToken.START_ARRAY) {
        collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_ARRAY) {

          String collection1__item;

          collection1__item = jsonParser.getCurrentToken() == com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? null : jsonParser.getText();

          if (collection1__item != null) {
            collection1.add(collection1__item);
          }
        }
      }
      object.routeIds = collection1;
      parsed = true;
    } else if ("wheelchairAccessible".equals(fieldName)) {
      object.wheelchairAccessible = jsonParser.getValueAsBoolean();
      parsed = true;
    } else if ("rented".equals(fieldName)) {
      object.rented = jsonParser.getValueAsBoolean();
      parsed = true;
    } else if ("hasAlert".equals(fieldName)) {
      object.hasAlert = jsonParser.getValueAsBoolean();
      parsed = true;
    }
    return parsed;
  }

  /**
   * Booleans are always written; time, the strings and routeIds only when non-null. Parsing this
   * output therefore leaves the omitted fields at their defaults. With writeStartAndEnd false, the
   * caller must have opened the enclosing object and must close it.
   */
  public static void serializeToJson(JsonGenerator jsonGenerator, TransitDisplayedLeg object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    jsonGenerator.writeBooleanField("first", object.first);
    jsonGenerator.writeBooleanField("last", object.last);
    if (object.time != null) {
      if (object.time != null) {
        // Written as epoch milliseconds, the form processSingleField reads back.
        jsonGenerator.writeNumberField("time", object.time.getTime());
      }
    }
    jsonGenerator.writeBooleanField("walkTo", object.walkTo);
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.type != null) {
      jsonGenerator.writeStringField("type", object.type);
    }
    if (object.wait != null) {
      jsonGenerator.writeStringField("wait", object.wait);
    }
    // field routeIds
    if (object.routeIds != null) {
      jsonGenerator.writeFieldName("routeIds");
      jsonGenerator.writeStartArray();

      // Null ids are skipped, so the JSON array can be shorter than the list.
      for (String item1 : object.routeIds) {
        if (item1 != null) {
          jsonGenerator.writeString(item1);
        }
      }

      jsonGenerator.writeEndArray();
    }
    jsonGenerator.writeBooleanField("wheelchairAccessible", object.wheelchairAccessible);
    jsonGenerator.writeBooleanField("rented", object.rented);
    jsonGenerator.writeBooleanField("hasAlert", object.hasAlert);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  public static TransitDisplayedLeg parseFromJson(String jsonString) throws IOException {
      // The stream-level parseFromJson needs a current token, so nextToken moves onto the first
      // one. With empty input there is no current token and null is returned.
      JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
      jsonParser.nextToken();
      return parseFromJson(jsonParser);
  }

  public static String serializeToJson(TransitDisplayedLeg object) throws IOException {
      StringWriter stringWriter = new StringWriter();
      JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
      serializeToJson(jsonGenerator, object, true);
      // Closing flushes the generator's buffered output into stringWriter, so its text is complete
      // only after this line.
      jsonGenerator.close();
      return stringWriter.toString();
  }

}
