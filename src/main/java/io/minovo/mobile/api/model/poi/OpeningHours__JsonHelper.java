/*
 * Converts OpeningHours to and from JSON through Jackson's streaming parser and generator, built
 * from the shared JsonFactoryHolder factory. The String entry points wrap the stream versions.
 * Parsing loops over the object's fields and gives each value to processSingleField.
 */
package io.minovo.mobile.api.model.poi;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class OpeningHours__JsonHelper {
 /**
  * Looks up a constant by its exact name; a null string, or any name that does not match, returns
  * null rather than throwing.
  */
 private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String value) {
 try { return value == null ? null : Enum.valueOf(enumClass, value); } catch (Exception exception) { return null; }
 }
 
 public static OpeningHours parseFromJson(JsonParser jsonParser) throws IOException {
 OpeningHours instance = new OpeningHours();
 // If the current token is not the start of an object, the whole value is skipped and null is
 // returned.
 if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
 jsonParser.skipChildren();
 return null;
 }
 while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
 String fieldName = jsonParser.getCurrentName();
 // Advances from the field name to its value. The skipChildren that follows consumes a nested
 // array or object the handler did not read, keeping the loop aligned on field names.
 jsonParser.nextToken();
 processSingleField(instance, fieldName, jsonParser);
 jsonParser.skipChildren();
 }
 return instance;
 }
 public static void serializeToJson(JsonGenerator jsonGenerator, OpeningHours instance, boolean writeStartAndEnd) throws IOException {
 // Passing false omits the braces, so the caller's own enclosing object holds the output.
 if (writeStartAndEnd) {
jsonGenerator.writeStartObject();
 }
 if (writeStartAndEnd) {
 jsonGenerator.writeEndObject();
 }
 }
 public static String serializeToJson(OpeningHours instance) throws IOException {
 java.io.StringWriter sw = new java.io.StringWriter();
 com.fasterxml.jackson.core.JsonGenerator jsonGenerator = com.instagram.common.json.JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
 serializeToJson(jsonGenerator, instance, true);
 jsonGenerator.close();
 return sw.toString();
 }
 public static OpeningHours parseFromJson(String jsonString) throws IOException {
 com.fasterxml.jackson.core.JsonParser jsonParser = 
com.instagram.common.json.JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
// Positions the parser on its first token, which the stream overload checks for START_OBJECT.
jsonParser.nextToken();
 return parseFromJson(jsonParser);
 }
 public static boolean processSingleField(OpeningHours instance, String fieldName, JsonParser jsonParser) {
 return false;
 }
}
