/*
 * Converts TransitRouteVariant to and from JSON with Jackson's streaming parser and generator. The
 * string overloads build a parser or generator from JsonFactoryHolder.APP_FACTORY and hand off to
 * the streaming overloads. Parsing walks the object's fields and sends each to processSingleField,
 * and serializing writes only non-null fields. The polyline value goes to
 * TransitPolyline__JsonHelper in both directions, and unrecognised fields are skipped.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public final class TransitRouteVariant__JsonHelper {

  /**
   * Returns null for a null name, or for any name Enum.valueOf rejects, instead of throwing.
   */
  private static <T extends Enum<T>> T enumValue(final Class<T> valueSet, final String value) {
    if (value == null) {
      return null;
    }
    try {
      return Enum.valueOf(valueSet, value);
    } catch (Exception e) {
      return null;
    }
  }

  public static TransitRouteVariant parseFromJson(final JsonParser jsonParser) throws IOException {
    TransitRouteVariant instance = new TransitRouteVariant();
    // A value that is not an object, such as a JSON null, yields null; skipChildren steps past it
    // when it is an array.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the FIELD_NAME token onto its value, which is where processSingleField expects
      // the parser to be.
      jsonParser.nextToken();
      processSingleField(instance, fieldName, jsonParser);
      // For an unrecognised object or array value this jumps to the matching end token. For
      // scalars, or values processSingleField has already consumed, it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * Returns false for an unknown name without moving the parser, so the caller's skipChildren
   * discards that value.
   */
  public static boolean processSingleField(final TransitRouteVariant instance, final String fieldName, final JsonParser jsonParser) throws IOException {
    if ("name".equals(fieldName)) {
      instance.name = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
      return true;
    }

    if ("direction".equals(fieldName)) {
      instance.direction = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
      return true;
    }

    if ("headsign".equals(fieldName)) {
      instance.headsign = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
      return true;
    }

    if ("routeId".equals(fieldName)) {
      instance.routeId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
      return true;
    }

    if ("polyline".equals(fieldName)) {
      instance.polyline = TransitPolyline__JsonHelper.parseFromJson(jsonParser);
      return true;
    }

    if ("stopIds".equals(fieldName)) {
      ArrayList<String> collection = null;
      // Null elements are dropped, so ["a", null, "b"] becomes [a, b]; any value other than an
      // array, including null, leaves stopIds null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        collection = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          final String collection_item = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) ? null : jsonParser.getText();
          if (collection_item != null) {
            collection.add(collection_item);
          }
        }
      }
      instance.stopIds = collection;
      return true;
    }

    return false;
  }

  /**
   * Passing false writes only the fields, for use inside an object the caller has already opened.
   */
  public static void serializeToJson(final JsonGenerator jsonGenerator, final TransitRouteVariant instance, final boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (instance.name != null) {
      jsonGenerator.writeStringField("name", instance.name);
    }

    if (instance.direction != null) {
      jsonGenerator.writeStringField("direction", instance.direction);
    }

    if (instance.headsign != null) {
      jsonGenerator.writeStringField("headsign", instance.headsign);
    }

    if (instance.routeId != null) {
      jsonGenerator.writeStringField("routeId", instance.routeId);
    }

    if (instance.polyline != null) {
      jsonGenerator.writeFieldName("polyline");
      TransitPolyline__JsonHelper.serializeToJson(jsonGenerator, instance.polyline, true);
    }

    if (instance.stopIds != null) {
      jsonGenerator.writeFieldName("stopIds");

      jsonGenerator.writeStartArray();
      for (String stopIds_item : instance.stopIds) {
        if (stopIds_item != null) {
          jsonGenerator.writeString(stopIds_item);
        }
      }
      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  /**
   * The parser must be advanced onto the first token because parseFromJson(JsonParser) checks the
   * current token for START_OBJECT.
   */
  public static TransitRouteVariant parseFromJson(final String jsonString) throws IOException {
    JsonParser parser = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    parser.nextToken();
    return parseFromJson(parser);
  }

  public static String serializeToJson(final TransitRouteVariant instance) throws IOException {
    StringWriter stringWriter = new StringWriter();
    JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
    serializeToJson(jsonGenerator, instance, true);
    // Closing flushes the generator's buffered output into the StringWriter, which is why it comes
    // before toString.
    jsonGenerator.close();
    return stringWriter.toString();
  }
}
