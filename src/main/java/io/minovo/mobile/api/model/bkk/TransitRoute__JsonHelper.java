/*
 * Converts TransitRoute to and from JSON with Jackson's streaming parser and generator, in the
 * same way as TransitRouteVariant__JsonHelper. The string overloads create a parser or generator
 * from JsonFactoryHolder.APP_FACTORY and delegate to the streaming overloads. Parsing sends each
 * field to processSingleField, and serialization emits only the non-null fields, except type. In
 * both directions the type field goes through BKKUtils with TraverseMode.MODE_STRINGS, and style
 * goes to TransitRouteStyle__JsonHelper.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import io.minovo.mobile.utils.BKKUtils;

import java.io.IOException;
import java.io.StringWriter;

public final class TransitRoute__JsonHelper {

  /**
   * Maps a name to a constant of valueSet, giving null for null or for a name that is not one of
   * its constants.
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

  public static TransitRoute parseFromJson(final JsonParser jsonParser) throws IOException {
    TransitRoute instance = new TransitRoute();
    // Returns null for any value that is not an object, such as a JSON null for the whole route,
    // after skipping past an array.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      processSingleField(instance, fieldName, jsonParser);
      // For unknown object or array values this jumps to the closing token, so the next nextToken
      // lands on the following field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(final TransitRoute instance, final String fieldName, final JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // Any non-null scalar is stored as its text, so a numeric id such as 42 is stored as "42".
      instance.id = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
      return true;
    }

    if ("shortName".equals(fieldName)) {
      instance.shortName = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
      return true;
    }

    if ("longName".equals(fieldName)) {
      instance.longName = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
      return true;
    }

    if ("description".equals(fieldName)) {
      instance.description = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
      return true;
    }

    if ("type".equals(fieldName)) {
      // Reading and writing pass the same MODE_STRINGS table to BKKUtils, so a change to that
      // table affects both directions.
      instance.type = BKKUtils.parseEnumField(jsonParser, TraverseMode.MODE_STRINGS);
      return true;
    }

    if ("url".equals(fieldName)) {
      instance.url = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
      return true;
    }

    if ("color".equals(fieldName)) {
      instance.color = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
      return true;
    }

    if ("textColor".equals(fieldName)) {
      instance.textColor = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
      return true;
    }

    if ("agencyId".equals(fieldName)) {
      instance.agencyId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
      return true;
    }

    if ("style".equals(fieldName)) {
      instance.style = TransitRouteStyle__JsonHelper.parseFromJson(jsonParser);
      return true;
    }

    // Unrecognised names leave the parser on their value, for parseFromJson to skip.
    return false;
  }

  /**
   * With writeStartAndEnd false only the fields are written, so a caller can add them to an object
   * it has already opened.
   */
  public static void serializeToJson(final JsonGenerator jsonGenerator, final TransitRoute instance, final boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (instance.id != null) {
      jsonGenerator.writeStringField("id", instance.id);
    }

    if (instance.shortName != null) {
      jsonGenerator.writeStringField("shortName", instance.shortName);
    }

    if (instance.longName != null) {
      jsonGenerator.writeStringField("longName", instance.longName);
    }

    if (instance.description != null) {
      jsonGenerator.writeStringField("description", instance.description);
    }

    // Unlike the other fields, type has no null check and is written on every call, using whatever
    // BKKUtils.getItemAt returns for instance.type.
    jsonGenerator.writeStringField("type", BKKUtils.getItemAt(instance.type, TraverseMode.MODE_STRINGS));

    if (instance.url != null) {
      jsonGenerator.writeStringField("url", instance.url);
    }

    if (instance.color != null) {
      jsonGenerator.writeStringField("color", instance.color);
    }

    if (instance.textColor != null) {
      jsonGenerator.writeStringField("textColor", instance.textColor);
    }

    if (instance.agencyId != null) {
      jsonGenerator.writeStringField("agencyId", instance.agencyId);
    }

    // The nested style is written as a complete object, hence true for writeStartAndEnd.
    if (instance.style != null) {
      jsonGenerator.writeFieldName("style");
      TransitRouteStyle__JsonHelper.serializeToJson(jsonGenerator, instance.style, true);
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  public static TransitRoute parseFromJson(final String jsonString) throws IOException {
    JsonParser parser = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    // Advances onto the first token so the streaming overload can check it for START_OBJECT.
    parser.nextToken();
    return parseFromJson(parser);
  }

  public static String serializeToJson(final TransitRoute instance) throws IOException {
    StringWriter stringWriter = new StringWriter();
    JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
    serializeToJson(jsonGenerator, instance, true);
    // Closing flushes buffered output to the StringWriter before its contents are read.
    jsonGenerator.close();
    return stringWriter.toString();
  }
}
