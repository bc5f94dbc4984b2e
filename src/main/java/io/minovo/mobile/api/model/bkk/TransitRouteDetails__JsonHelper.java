/*
 * Reads and writes TransitRouteDetails as JSON through a streaming Jackson parser and generator.
 * The variants and alertIds fields are handled here, and every other field goes to
 * TransitRoute__JsonHelper, both when parsing and when serializing, so base and subclass fields
 * share one JSON object. The string entry points wrap the streaming ones, creating the parser or
 * generator from the shared app factory.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class TransitRouteDetails__JsonHelper {
  public static TransitRouteDetails parseFromJson(JsonParser jsonParser) throws IOException {
    TransitRouteDetails parsedObject = new TransitRouteDetails();

    // The parser must already sit on the object's opening brace; any other value is skipped whole
    // and yields null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }

    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      processSingleField(parsedObject, fieldName, jsonParser);
      // Skips any object or array still at its start token after the handler, so the next
      // nextToken lands on the following field name.
      jsonParser.skipChildren();
    }
    return parsedObject;
  }

  private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String value) {
    if (value == null) {
      return null;
    }

    try {
      return Enum.valueOf(enumClass, value);
    } catch (Exception e) {
      return null;
    }
  }

  public static boolean processSingleField(TransitRouteDetails obj, String fieldName, JsonParser jsonParser) throws IOException {
    if ("variants".equals(fieldName)) {
      List<TransitRouteVariant> collection = null;
      // A non-array value such as JSON null leaves the list null rather than empty; elements the
      // variant parser returns as null are dropped.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        collection = new ArrayList();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          TransitRouteVariant value = TransitRouteVariant__JsonHelper.parseFromJson(jsonParser);
          if (value != null) {
            collection.add(value);
          }
        }
      }
      obj.variants = (collection);
      return true;
    }

    if ("alertIds".equals(fieldName)) {
      List<String> collection = null;
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        collection = new ArrayList();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // JSON null entries are dropped; other scalars keep their text, so a number 5 is stored
          // as "5".
          String ezParser = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getText();
          if (ezParser != null) {
            collection.add(ezParser);
          }
        }
      }
      obj.alertIds = (collection);
      return true;
    }

    return TransitRoute__JsonHelper.processSingleField((TransitRoute) obj, fieldName, jsonParser);
  }

  /**
   * Passing false lets a caller write these fields into an object it has already opened, which is
   * how the base helper is called below. Null lists are omitted and null elements skipped.
   */
  public static void serializeToJson(JsonGenerator generator, TransitRouteDetails object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }

    if (object.variants != null) {
      generator.writeFieldName("variants");
      generator.writeStartArray();

      for (TransitRouteVariant element : object.variants) {
        if (element != null) {
          TransitRouteVariant__JsonHelper.serializeToJson(generator, element, true);
        }
      }

      generator.writeEndArray();
    }

    if (object.alertIds != null) {
      generator.writeFieldName("alertIds");
      generator.writeStartArray();

      for (String element : object.alertIds) {
        if (element != null) {
          generator.writeString(element);
        }
      }

      generator.writeEndArray();
    }

    TransitRoute__JsonHelper.serializeToJson(generator, (TransitRoute) object, false);

    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }

  public static TransitRouteDetails parseFromJson(String json) throws IOException {
    JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(json);
    // Moves onto the first token so parseFromJson sees START_OBJECT.
    jsonParser.nextToken();
    return parseFromJson(jsonParser);
  }

  public static String serializeToJson(TransitRouteDetails object) throws IOException {
    StringWriter stringWriter = new StringWriter();
    JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
    serializeToJson(jsonGenerator, object, true);
    // Closing flushes buffered output into the writer before its text is read.
    jsonGenerator.close();
    return stringWriter.toString();
  }

}
