/*
 * Converts TransitMetadata to and from JSON with a streaming Jackson parser and generator.
 * parseFromJson walks the fields of one object and hands each name and value to
 * processSingleField, which sets the matching field and reports whether the name was known. The
 * string overloads create the parser or generator from a shared factory and wrap the streaming
 * methods. serializeToJson always writes the primitives but leaves out null strings and
 * collections, so parsing its output restores the same JSON-backed fields.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class TransitMetadata__JsonHelper {

  /**
   * Maps a name to the constant of the given enum type. A null name, or a name with no matching
   * constant, gives null, because the exception from valueOf is swallowed.
   */
  private static <T extends Enum<T>> T enumValue(Class<T> clazz, String name) {
    if (name == null) {
      return null;
    }

    try {
      return Enum.valueOf(clazz, name);
    } catch (Exception e) {
    }

    return null;
  }

  /**
   * The parser must already stand on the object's START_OBJECT token. On any other token the value
   * is skipped and null is returned instead of the fresh instance.
   */
  public static TransitMetadata parseFromJson(JsonParser jsonParser) throws IOException {
    TransitMetadata instance = new TransitMetadata();
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }

    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the field name onto its value, which is where processSingleField expects the
      // parser to be.
      jsonParser.nextToken();

      processSingleField(instance, fieldName, jsonParser);

      // For an unknown field whose value is an object or array, this skips its contents. After a
      // handled collection the parser already sits on the closing token, so nothing more is
      // skipped and the next nextToken reaches the following field name.
      jsonParser.skipChildren();
    }

    return instance;
  }

  public static boolean processSingleField(
      TransitMetadata instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Numeric and boolean fields use the getValueAs accessors, which coerce what they can and fall
    // back to 0 or false. A JSON null or non-numeric text therefore leaves a default value rather
    // than failing.
    if ("time".equals(fieldName)) {
      instance.time = jsonParser.getValueAsLong();
      return true;
    }

    if ("timeZone".equals(fieldName)) {
      // A JSON null gives a null field; any other scalar is stored as its text, so a number such
      // as 5 becomes the string "5".
      instance.timeZone = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL
          ? jsonParser.getText() : null;
      return true;
    }

    if ("readableTime".equals(fieldName)) {
      instance.readableTime = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL
          ? jsonParser.getText() : null;
      return true;
    }

    if ("validityStart".equals(fieldName)) {
      instance.validityStart = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL
          ? jsonParser.getText() : null;
      return true;
    }

    if ("completeValidityStart".equals(fieldName)) {
      instance.completeValidityStart = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL
          ? jsonParser.getText() : null;
      return true;
    }

    if ("validityEnd".equals(fieldName)) {
      instance.validityEnd = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL
          ? jsonParser.getText() : null;
      return true;
    }

    if ("completeValidityEnd".equals(fieldName)) {
      instance.completeValidityEnd = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL
          ? jsonParser.getText() : null;
      return true;
    }

    if ("internalRequest".equals(fieldName)) {
      instance.internalRequest = jsonParser.getValueAsBoolean();
      return true;
    }

    if ("lowerLeftLatitude".equals(fieldName)) {
      instance.lowerLeftLatitude = jsonParser.getValueAsDouble();
      return true;
    }

    if ("lowerLeftLongitude".equals(fieldName)) {
      instance.lowerLeftLongitude = jsonParser.getValueAsDouble();
      return true;
    }

    if ("upperRightLatitude".equals(fieldName)) {
      instance.upperRightLatitude = jsonParser.getValueAsDouble();
      return true;
    }

    if ("upperRightLongitude".equals(fieldName)) {
      instance.upperRightLongitude = jsonParser.getValueAsDouble();
      return true;
    }

    if ("boundingPolyLine".equals(fieldName)) {
      instance.boundingPolyLine = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL
          ? jsonParser.getText() : null;
      return true;
    }

    if ("alertIds".equals(fieldName)) {
      ArrayList<String> collection_result = null;
      // Only an array yields a list; any other value leaves alertIds null. Null elements are
      // dropped, so ["a", null, "b"] gives a list of two ids.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        collection_result = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String collection_result_item = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL
              ? jsonParser.getText() : null;
          if (collection_result_item != null) collection_result.add(collection_result_item);
        }
      }
      instance.alertIds = collection_result;
      return true;
    }

    if ("dayTypes".equals(fieldName)) {
      HashMap<String, String> collection_result = null;
      // Only an object yields a map, with keys taken from each field name. Unlike alertIds, a null
      // value is kept as an entry, so {"x": null} gives a map holding x mapped to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        collection_result = new HashMap<String, String>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String key = jsonParser.getText();
          jsonParser.nextToken();
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            collection_result.put(key, null);
          } else {
            String val = jsonParser.getText();
            if (val != null) {
              collection_result.put(key, val);
            }
          }
        }
      }
      instance.dayTypes = collection_result;
      return true;
    }

    // False tells the caller the name is not a TransitMetadata field; the caller is left to skip
    // the value.
    return false;
  }

  public static void serializeToJson(
      JsonGenerator jsonGenerator, TransitMetadata instance, boolean writeStartAndEnd)
      throws IOException {
    // With writeStartAndEnd false only the fields are written, so a caller can place them inside
    // an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    jsonGenerator.writeNumberField("time", instance.time);
    if (instance.timeZone != null) {
      jsonGenerator.writeStringField("timeZone", instance.timeZone);
    }
    if (instance.readableTime != null) {
      jsonGenerator.writeStringField("readableTime", instance.readableTime);
    }
    if (instance.validityStart != null) {
      jsonGenerator.writeStringField("validityStart", instance.validityStart);
    }
    if (instance.completeValidityStart != null) {
      jsonGenerator.writeStringField("completeValidityStart", instance.completeValidityStart);
    }
    if (instance.validityEnd != null) {
      jsonGenerator.writeStringField("validityEnd", instance.validityEnd);
    }
    if (instance.completeValidityEnd != null) {
      jsonGenerator.writeStringField("completeValidityEnd", instance.completeValidityEnd);
    }
    jsonGenerator.writeBooleanField("internalRequest", instance.internalRequest);
    jsonGenerator.writeNumberField("lowerLeftLatitude", instance.lowerLeftLatitude);
    jsonGenerator.writeNumberField("lowerLeftLongitude", instance.lowerLeftLongitude);
    jsonGenerator.writeNumberField("upperRightLatitude", instance.upperRightLatitude);
    jsonGenerator.writeNumberField("upperRightLongitude", instance.upperRightLongitude);
    if (instance.boundingPolyLine != null) {
      jsonGenerator.writeStringField("boundingPolyLine", instance.boundingPolyLine);
    }

    // Null ids are skipped here, just as the parser drops them. dayTypes below writes null values
    // as JSON null, matching how they are read back.
    if (instance.alertIds != null) {
      jsonGenerator.writeFieldName("alertIds");
      jsonGenerator.writeStartArray();
      for (String item : instance.alertIds) {
        if (item != null) {
          jsonGenerator.writeString(item);
        }
      }
      jsonGenerator.writeEndArray();
    }

    if (instance.dayTypes != null) {
      jsonGenerator.writeFieldName("dayTypes");
      jsonGenerator.writeStartObject();
      for (Map.Entry<String, String> entry : instance.dayTypes.entrySet()) {
        jsonGenerator.writeFieldName(entry.getKey().toString());
        if (entry.getValue() == null) {
          jsonGenerator.writeNull();
        } else {
          jsonGenerator.writeString(entry.getValue());
        }
      }
      jsonGenerator.writeEndObject();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  public static TransitMetadata parseFromJson(String jsonString) throws IOException {
    JsonParser parser = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    // Advances to the first token so the streaming overload finds START_OBJECT as the current
    // token.
    parser.nextToken();
    return parseFromJson(parser);
  }

  public static String serializeToJson(TransitMetadata instance) throws IOException {
    StringWriter stringWriter = new StringWriter();
    JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
    serializeToJson(jsonGenerator, instance, true);
    // Closing flushes the generator's buffered output into the StringWriter; reading the writer
    // before this could give incomplete text.
    jsonGenerator.close();
    return stringWriter.toString();
  }
}
