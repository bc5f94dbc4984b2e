package io.minovo.mobile.api.model.poi;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class OpeningHours__JsonHelper {
 /**
  * Maps a constant name to the enum. A null or unmatched name gives null instead of throwing.
  */
 private static <T extends Enum<T>> T enumValue(Class<T> enumClass, String value) {
 try { return value == null ? null : Enum.valueOf(enumClass, value); } catch (Exception exception) { return null; }
 }
 
 public static OpeningHours parseFromJson(JsonParser jsonParser) {
 OpeningHours instance = new OpeningHours();
 // If the current token is not START_OBJECT, the method returns null instead of an instance.
 if (jsonParser.d() != JsonToken.START_OBJECT) {
 jsonParser.h0();
 return null;
 }
 while (jsonParser.w() != JsonToken.END_OBJECT) {
 String fieldName = jsonParser.c();
 jsonParser.w();
 processSingleField(instance, fieldName, jsonParser);
 jsonParser.h0();
 }
 return instance;
 }
 public static void serializeToJson(JsonGenerator jsonGenerator, OpeningHours instance, boolean writeStartAndEnd) throws IOException {
 if (writeStartAndEnd) {
jsonGenerator.A0();
 }
 if (writeStartAndEnd) {
 jsonGenerator.i();
 }
 }
 public static String serializeToJson(OpeningHours instance) throws IOException {
 java.io.StringWriter sw = new java.io.StringWriter();
 com.fasterxml.jackson.core.JsonGenerator jsonGenerator = com.instagram.common.json.JsonFactoryHolder.a.i(sw);
 serializeToJson(jsonGenerator, instance, true);
 // Closing the generator flushes its buffer into the writer. Reading the writer before closing
 // could return partial text.
 jsonGenerator.close();
 return sw.toString();
 }
 public static OpeningHours parseFromJson(String jsonString) {
 com.fasterxml.jackson.core.JsonParser jsonParser = 
com.instagram.common.json.JsonFactoryHolder.a.k(jsonString);
// The parser is moved once here, so the overload sees the first token when it checks for
// START_OBJECT.
jsonParser.w();
 return parseFromJson(jsonParser);
 }
 public static boolean processSingleField(OpeningHours instance, String fieldName, JsonParser jsonParser) {
 return false;
 }
}
