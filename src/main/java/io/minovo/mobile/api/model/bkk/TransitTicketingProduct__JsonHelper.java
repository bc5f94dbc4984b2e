/*
 * Converts TransitTicketingProduct objects to and from JSON with Jackson's streaming parser and
 * generator. parseFromJson(JsonParser) loops over the fields of one object and passes each value
 * to processSingleField, then skips any nested value left unread. The String overloads create a
 * parser or generator from JsonFactoryHolder.APP_FACTORY and delegate. lastModified is carried as
 * a number of milliseconds since the epoch.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Date;

public final class TransitTicketingProduct__JsonHelper {
  /**
   * Yields null for a null name or when Enum.valueOf throws on an unknown constant.
   */
  private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String value) {
    if (value == null) return null;
    try {
      return Enum.valueOf(enumClass, value);
    } catch (Exception e) {
      return null;
    }
  }

  public static TransitTicketingProduct parseFromJson(JsonParser jp) throws IOException {
    TransitTicketingProduct instance = new TransitTicketingProduct();

    // The parser must already sit on the value's first token; anything but an object yields null
    // after its contents are skipped.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }

    // nextToken moves from the field name to its value, and skipChildren afterwards steps over an
    // unread object or array, so an unknown nested field cannot derail the loop.
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(TransitTicketingProduct instance, String fieldName, JsonParser jp) throws IOException {
    if ("id".equals(fieldName)) {
      // Each string field turns a JSON null into null and keeps the raw text of any other scalar.
      instance.id = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("groupId".equals(fieldName)) {
      instance.groupId = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("groupName".equals(fieldName)) {
      instance.groupName = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("name".equals(fieldName)) {
      instance.name = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("url".equals(fieldName)) {
      instance.url = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("price".equals(fieldName)) {
      instance.price = jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null;
      return true;
    }
    else if ("visible".equals(fieldName)) {
      // getValueAsBoolean gives true for true, a nonzero integer or the string "true", and false
      // otherwise, including for null.
      instance.visible = jp.getValueAsBoolean();
      return true;
    }
    else if ("lastModified".equals(fieldName)) {
      // A number such as 1000 becomes one second past the epoch; a non-numeric string yields
      // getValueAsLong's 0, so it becomes the epoch itself, not null.
      instance.lastModified = jp.getCurrentToken() != JsonToken.VALUE_NULL ? new Date(jp.getValueAsLong()) : null;
      return true;
    }
    return false;
  }

  public static void serializeToJson(JsonGenerator jsonGenerator, TransitTicketingProduct instance, boolean includeHeaderAndFooter) throws IOException {
    if (includeHeaderAndFooter) {
      jsonGenerator.writeStartObject();
    }

    // Null strings are omitted instead of written as JSON null, and parsing an absent field leaves
    // it null, so a round trip keeps them null.
    if (instance.id != null) {
      jsonGenerator.writeStringField("id", instance.id);
    }
    if (instance.groupId != null) {
      jsonGenerator.writeStringField("groupId", instance.groupId);
    }
    if (instance.groupName != null) {
      jsonGenerator.writeStringField("groupName", instance.groupName);
    }
    if (instance.name != null) {
      jsonGenerator.writeStringField("name", instance.name);
    }
    if (instance.url != null) {
      jsonGenerator.writeStringField("url", instance.url);
    }
    if (instance.price != null) {
      jsonGenerator.writeStringField("price", instance.price);
    }
    // visible is always written because a primitive boolean has no missing state.
    jsonGenerator.writeBooleanField("visible", instance.visible);
    if (instance.lastModified != null) {
      jsonGenerator.writeNumberField("lastModified", instance.lastModified.getTime());
    }
    if (includeHeaderAndFooter) {
      jsonGenerator.writeEndObject();
    }
  }

  public static TransitTicketingProduct parseFromJson(String jsonString) throws IOException {
    JsonParser parser = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    // Steps onto START_OBJECT so the streaming overload finds its expected token.
    parser.nextToken();
    return parseFromJson(parser);
  }

  public static String serializeToJson(TransitTicketingProduct instance) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jsonGenerator, instance, true);
    // Closing flushes the generator so the StringWriter holds the complete text.
    jsonGenerator.close();
    return sw.toString();
  }
}
