/*
 * Converts TransitTicketingPeriod objects to and from JSON with Jackson's streaming parser and
 * generator. parseFromJson(JsonParser) walks the fields of one object and hands each value to
 * processSingleField, which fills the known fields and returns false for any other name. After
 * each field, the loop skips any nested value that was left unread, so the parser finishes on the
 * object's END_OBJECT. The String overloads build a parser or generator from the shared
 * JsonFactoryHolder.APP_FACTORY and delegate to the streaming methods. The day of week passes
 * through BKKUtils with TransitTicketingPeriod.DOW_STRINGS in both directions.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import io.minovo.mobile.utils.BKKUtils;

import java.io.IOException;
import java.io.StringWriter;

public final class TransitTicketingPeriod__JsonHelper {
  /**
   * Returns null both for a null name and when Enum.valueOf throws because no constant has that
   * name.
   */
  private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String value) {
    if (value == null) return null;
    try {
      return Enum.valueOf(enumClass, value);
    } catch (Exception e) {
      return null;
    }
  }

  public static TransitTicketingPeriod parseFromJson(JsonParser jp) throws IOException {
    TransitTicketingPeriod instance = new TransitTicketingPeriod();

    // The caller must already have moved the parser onto the value's first token. A scalar or null
    // value returns null, and skipChildren consumes a whole array so the parser ends past it.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }

    // Each pass starts on a field name and nextToken steps onto its value. skipChildren then jumps
    // past an object or array value that processSingleField did not read, so the next nextToken
    // lands on the following field name.
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(TransitTicketingPeriod instance, String fieldName, JsonParser jp) throws IOException {
    if ("dayOfWeek".equals(fieldName)) {
      instance.dayOfWeek = BKKUtils.parseEnumField(jp, TransitTicketingPeriod.DOW_STRINGS);
      return true;
    }
    else if ("opens".equals(fieldName)) {
      // A JSON null stores null; any other token is kept as its text, so a number 8 becomes "8".
      instance.opens = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("closes".equals(fieldName)) {
      instance.closes = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("opensSeconds".equals(fieldName)) {
      // getValueAsInt yields 0 for a JSON null or a string that is not a number.
      instance.opensSeconds = jp.getValueAsInt();
      return true;
    }
    else if ("closesSeconds".equals(fieldName)) {
      instance.closesSeconds = jp.getValueAsInt();
      return true;
    }
    // False marks an unrecognised field, and parseFromJson ignores the result.
    return false;
  }

  public static void serializeToJson(JsonGenerator jsonGenerator, TransitTicketingPeriod instance, boolean includeHeaderAndFooter) throws IOException {
    // Passing false lets a caller write these fields into an object it opened itself.
    if (includeHeaderAndFooter) {
      jsonGenerator.writeStartObject();
    }

    jsonGenerator.writeStringField("dayOfWeek", BKKUtils.getItemAt(instance.dayOfWeek, TransitTicketingPeriod.DOW_STRINGS));

    // Null times are left out, while both second counts are always written, so unset seconds come
    // back as 0.
    if (instance.opens != null) {
      jsonGenerator.writeStringField("opens", instance.opens);
    }
    if (instance.closes != null) {
      jsonGenerator.writeStringField("closes", instance.closes);
    }
    jsonGenerator.writeNumberField("opensSeconds", instance.opensSeconds);
    jsonGenerator.writeNumberField("closesSeconds", instance.closesSeconds);
    if (includeHeaderAndFooter) {
      jsonGenerator.writeEndObject();
    }
  }

  public static TransitTicketingPeriod parseFromJson(String jsonString) throws IOException {
    JsonParser parser = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    // Moves onto START_OBJECT, which the streaming overload expects as the current token.
    parser.nextToken();
    return parseFromJson(parser);
  }

  public static String serializeToJson(TransitTicketingPeriod instance) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jsonGenerator, instance, true);
    // Closing flushes buffered output into the StringWriter; without it the returned string could
    // be cut short.
    jsonGenerator.close();
    return sw.toString();
  }
}
