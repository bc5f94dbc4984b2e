/*
 * Converts a TransitTicketing response to and from JSON. It holds two timestamps plus lists of
 * locations and products. Reading follows the same field loop as the element helpers, and each
 * array element is handed to TransitTicketingLocation__JsonHelper or
 * TransitTicketingProduct__JsonHelper. Writing emits the timestamps and then each non-null list as
 * a JSON array of complete element objects. The String overloads use JsonFactoryHolder.APP_FACTORY
 * and delegate to the streaming methods.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public final class TransitTicketing__JsonHelper {
  /**
   * Gives null for a null name or when Enum.valueOf throws on an unknown constant.
   */
  private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String value) {
    if (value == null) return null;
    try {
      return Enum.valueOf(enumClass, value);
    } catch (Exception e) {
      return null;
    }
  }

  public static TransitTicketing parseFromJson(JsonParser jp) throws IOException {
    TransitTicketing instance = new TransitTicketing();

    // Requires the parser to be positioned on the first token; a non-object value returns null
    // after skipChildren consumes it.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }

    // After each field, skipChildren steps over an unread object or array so the next token is the
    // following field name.
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      processSingleField(instance, fieldName, jp);
      jp.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(TransitTicketing instance, String fieldName, JsonParser jp) throws IOException {
    if ("lastModifiedTime".equals(fieldName)) {
      // A JSON null or non-numeric string is stored as 0.
      instance.lastModifiedTime = jp.getValueAsLong();
      return true;
    }
    else if ("oldestModifiedTime".equals(fieldName)) {
      instance.oldestModifiedTime = jp.getValueAsLong();
      return true;
    }
    else if ("locations".equals(fieldName)) {
      ArrayList<TransitTicketingLocation> locations;
      // Each nextToken moves onto an element's first token, and the element helper consumes
      // through its END_OBJECT. A non-object element makes the helper return null and is dropped,
      // so [{...}, null, {...}] yields two locations.
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        locations = new ArrayList<TransitTicketingLocation>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          TransitTicketingLocation location;
          location = TransitTicketingLocation__JsonHelper.parseFromJson(jp);
          if (location != null) {
            locations.add(location);
          }
        }
      }
      else {
        // Any non-array value, including JSON null, leaves the list null; an object value is then
        // skipped by the caller's skipChildren.
        locations = null;
      }
      instance.locations = locations;
      return true;
    }
    else if ("products".equals(fieldName)) {
      ArrayList<TransitTicketingProduct> products;
      // Same element handling as locations: non-object entries are dropped and each product object
      // is parsed in place.
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        products = new ArrayList<TransitTicketingProduct>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          TransitTicketingProduct product;
          product = TransitTicketingProduct__JsonHelper.parseFromJson(jp);
          if (product != null) {
            products.add(product);
          }
        }
      }
      else {
        products = null;
      }
      instance.products = products;
      return true;
    }
    return false;
  }

  public static void serializeToJson(JsonGenerator jsonGenerator, TransitTicketing instance, boolean includeHeaderAndFooter) throws IOException {
    if (includeHeaderAndFooter) {
      jsonGenerator.writeStartObject();
    }

    jsonGenerator.writeNumberField("lastModifiedTime", instance.lastModifiedTime);
    jsonGenerator.writeNumberField("oldestModifiedTime", instance.oldestModifiedTime);
    // A null list is left out while an empty list is written as [], so parsing restores the
    // difference.
    if (instance.locations != null) {
      jsonGenerator.writeFieldName("locations");
      jsonGenerator.writeStartArray();
      for (TransitTicketingLocation location : instance.locations) {
        // Null elements are skipped, so the written array can be shorter than the list.
        if (location != null) {
          // true makes the helper open and close braces around each element.
          TransitTicketingLocation__JsonHelper.serializeToJson(jsonGenerator, location, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (instance.products != null) {
      jsonGenerator.writeFieldName("products");
      jsonGenerator.writeStartArray();
      for (TransitTicketingProduct product : instance.products) {
        if (product != null) {
          TransitTicketingProduct__JsonHelper.serializeToJson(jsonGenerator, product, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (includeHeaderAndFooter) {
      jsonGenerator.writeEndObject();
    }
  }

  public static TransitTicketing parseFromJson(String jsonString) throws IOException {
    JsonParser parser = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    // Advances to START_OBJECT before delegating, as the streaming overload requires.
    parser.nextToken();
    return parseFromJson(parser);
  }

  public static String serializeToJson(TransitTicketing instance) throws IOException {
    StringWriter sw = new StringWriter();
    JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
    serializeToJson(jsonGenerator, instance, true);
    // Closing flushes buffered output into the StringWriter before its text is read.
    jsonGenerator.close();
    return sw.toString();
  }
}
