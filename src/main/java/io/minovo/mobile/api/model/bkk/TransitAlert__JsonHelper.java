/*
 * Reads and writes an alert as JSON with Jackson's streaming parser and generator. parseFromJson
 * walks one object field by field and passes each name and value to processSingleField, which
 * fills the matching alert field and reports whether it knew the name. Translated strings and
 * routes are handed to their own helpers. serializeToJson writes the fields back in a fixed order,
 * leaving out null ones, either wrapped in braces or added to an object the caller has opened. The
 * String overloads build a parser or generator from the shared app factory and drive the same two
 * methods.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class TransitAlert__JsonHelper {
  /**
   * Gives null for a null name or for a name that matches no constant, because the exception
   * Enum.valueOf throws for an unknown name is caught.
   */
  private static <T extends Enum<T>> T enumValue(final Class<T> cls, final String name) {
    try {
      return name == null ? null : Enum.valueOf(cls, name);
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * Expects the parser to already sit on the value's first token, as the String overload arranges.
   * A value that isn't an object, such as an array or a string, yields null, and skipChildren
   * moves past a whole array so the caller's parser ends on its closing token.
   */
  public static TransitAlert parseFromJson(JsonParser jp) throws IOException {
      TransitAlert instance = new TransitAlert();

      if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
          jp.skipChildren();
          return null;
      }

      // Each pass reads a field name, moves to its value and lets processSingleField consume that
      // value; the loop stops at the object's closing brace.
      while (jp.nextToken() != JsonToken.END_OBJECT) {
          String field = jp.getCurrentName();
          jp.nextToken();

          processSingleField(instance, field, jp);

          // If the value was not consumed, for example an unknown field holding an object or
          // array, the parser still sits on the start token and skipChildren jumps to the matching
          // end, so the next nextToken lands on a field name; after a scalar or a fully read array
          // it does nothing.
          jp.skipChildren();
      }
      return instance;
  }

  /**
   * Returns true when the name is an alert field and its value was read into instance, false
   * otherwise; an unknown value is left unread for the caller to skip. The parser must already be
   * on the value token.
   */
  public static boolean processSingleField(TransitAlert instance, String fieldName, JsonParser jp) throws IOException {
      
          if ("id".equals(fieldName)) {
              // getText also accepts numbers, so an id of 42 is stored as the string "42".
              instance.id = ((jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getText() : null);
              return true;

          }
      
          if ("start".equals(fieldName)) {
              // JSON null keeps the field null, but a value getValueAsLong can't convert, such as
              // the string "abc", becomes 0 rather than null.
              instance.start = ((jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getValueAsLong() : null);
              return true;

          }
      
          if ("end".equals(fieldName)) {
              instance.end = ((jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getValueAsLong() : null);
              return true;

          }
      
          if ("timestamp".equals(fieldName)) {
              instance.timestamp = ((jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getValueAsLong() : null);
              return true;

          }
      
          if ("modifiedTime".equals(fieldName)) {
              instance.modifiedTime = ((jp.getCurrentToken() != JsonToken.VALUE_NULL) ? jp.getValueAsLong() : null);
              return true;

          }
      
          if ("disableApp".equals(fieldName)) {
              // Primitive field: JSON null and any value other than true, a non-zero integer or
              // the string "true" give false.
              instance.disableApp = jp.getValueAsBoolean();
              return true;

          }
      
          if ("stopIds".equals(fieldName)) {
              // Only an array is read; any other value, JSON null included, sets the list to null.
              // Null elements are dropped, so ["a", null, "b"] gives [a, b], and the loop leaves
              // the parser on the closing bracket.
              if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                  ArrayList<String> collection = new ArrayList<String>();
                  while (jp.nextToken() != JsonToken.END_ARRAY) {
                      String value = (jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText());
                      if (value != null) {
                        collection.add(value);
                      }
                  }
                  instance.stopIds = collection;
              } else {
                  instance.stopIds = null;
              }

              return true;

          }
      
          if ("routeIds".equals(fieldName)) {
              if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                  ArrayList<String> collection = new ArrayList<String>();
                  while (jp.nextToken() != JsonToken.END_ARRAY) {
                      String value = (jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText());
                      if (value != null) {
                        collection.add(value);
                      }
                  }
                  instance.routeIds = collection;
              } else {
                  instance.routeIds = null;
              }

              return true;

          }
      
          if ("url".equals(fieldName)) {
              // The translated-string helper gets the parser on the value's first token, and its
              // result is stored unchanged; header, description, startText and endText follow the
              // same pattern.
              instance.url = io.minovo.mobile.api.model.bkk.TranslatedString__JsonHelper.parseFromJson(jp);
              return true;

          }
      
          if ("header".equals(fieldName)) {
              instance.header = io.minovo.mobile.api.model.bkk.TranslatedString__JsonHelper.parseFromJson(jp);
              return true;

          }
      
          if ("description".equals(fieldName)) {
              instance.description = io.minovo.mobile.api.model.bkk.TranslatedString__JsonHelper.parseFromJson(jp);
              return true;

          }
      
          if ("startText".equals(fieldName)) {
              instance.startText = io.minovo.mobile.api.model.bkk.TranslatedString__JsonHelper.parseFromJson(jp);
              return true;

          }
      
          if ("endText".equals(fieldName)) {
              instance.endText = io.minovo.mobile.api.model.bkk.TranslatedString__JsonHelper.parseFromJson(jp);
              return true;

          }
      
          // Each element goes to the route helper, and any element for which it returns null is
          // left out of the list.
          if ("routes".equals(fieldName)) {
              if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                  ArrayList<TransitAlertRoute> collection = new ArrayList<TransitAlertRoute>();
                  while (jp.nextToken() != JsonToken.END_ARRAY) {
                      TransitAlertRoute value;
                      value = io.minovo.mobile.api.model.bkk.TransitAlertRoute__JsonHelper.parseFromJson(jp);
                      if (value != null) {
                        collection.add(value);
                      }
                  }
                  instance.routes = collection;
              } else {
                  instance.routes = null;
              }

              return true;

          }
      

      return false;
  }

  /**
   * Writes each non-null field under its JSON name. With writeStartAndEnd false, no braces are
   * written, so the fields join an object the caller has already started; nested objects always
   * get their own braces.
   */
  public static void serializeToJson(JsonGenerator jgen, TransitAlert instance, boolean writeStartAndEnd) throws IOException {
      if (writeStartAndEnd) {
          jgen.writeStartObject();
      }

      {
          String _id = instance.id;
          if (_id != null) {
              jgen.writeStringField("id", _id);
          }
      }

      {
          Long _start = instance.start;
          if (_start != null) {
              jgen.writeNumberField("start", _start);
          }
      }

      {
          Long _end = instance.end;
          if (_end != null) {
              jgen.writeNumberField("end", _end);
          }
      }

      {
          Long _timestamp = instance.timestamp;
          if (_timestamp != null) {
              jgen.writeNumberField("timestamp", _timestamp);
          }
      }

      {
          Long _modifiedTime = instance.modifiedTime;
          if (_modifiedTime != null) {
              jgen.writeNumberField("modifiedTime", _modifiedTime);
          }
      }

      {
          // Written on every call, as false when unset, because a primitive can't be null.
          boolean _disableApp = instance.disableApp;
          jgen.writeBooleanField("disableApp", _disableApp);
      }

      {
          // A null list omits the field, but an empty list still writes []; null items are
          // skipped, so [a, null] is written as ["a"].
          List<String> _stopIds = instance.stopIds;
          if (_stopIds != null) {
              jgen.writeFieldName("stopIds");
              jgen.writeStartArray();
              for (String stopIdsItem : _stopIds) {
                  if (stopIdsItem != null) {
                      jgen.writeString(stopIdsItem);
                  }
              }
              jgen.writeEndArray();
          }
      }

      {
          List<String> _routeIds = instance.routeIds;
          if (_routeIds != null) {
              jgen.writeFieldName("routeIds");
              jgen.writeStartArray();
              for (String routeIdsItem : _routeIds) {
                  if (routeIdsItem != null) {
                      jgen.writeString(routeIdsItem);
                  }
              }
              jgen.writeEndArray();
          }
      }

      {
          TranslatedString _url = instance.url;
          if (_url != null) {
              jgen.writeFieldName("url");
              io.minovo.mobile.api.model.bkk.TranslatedString__JsonHelper.serializeToJson(jgen, _url, true);
          }
      }

      {
          TranslatedString _header = instance.header;
          if (_header != null) {
              jgen.writeFieldName("header");
              io.minovo.mobile.api.model.bkk.TranslatedString__JsonHelper.serializeToJson(jgen, _header, true);
          }
      }

      {
          TranslatedString _description = instance.description;
          if (_description != null) {
              jgen.writeFieldName("description");
              io.minovo.mobile.api.model.bkk.TranslatedString__JsonHelper.serializeToJson(jgen, _description, true);
          }
      }

      {
          TranslatedString _startText = instance.startText;
          if (_startText != null) {
              jgen.writeFieldName("startText");
              io.minovo.mobile.api.model.bkk.TranslatedString__JsonHelper.serializeToJson(jgen, _startText, true);
          }
      }

      {
          TranslatedString _endText = instance.endText;
          if (_endText != null) {
              jgen.writeFieldName("endText");
              io.minovo.mobile.api.model.bkk.TranslatedString__JsonHelper.serializeToJson(jgen, _endText, true);
          }
      }

      {
          List<TransitAlertRoute> _routes = instance.routes;
          if (_routes != null) {
              jgen.writeFieldName("routes");
              jgen.writeStartArray();
              for (TransitAlertRoute routesItem : _routes) {
                  if (routesItem != null) {
                      io.minovo.mobile.api.model.bkk.TransitAlertRoute__JsonHelper.serializeToJson(jgen, routesItem, true);
                  }
              }
              jgen.writeEndArray();
          }
      }

      if (writeStartAndEnd) {
          jgen.writeEndObject();
      }
  }

  /**
   * nextToken puts the new parser on the first token, which parseFromJson(JsonParser) reads; empty
   * input leaves no token and the result is null.
   */
  public static TransitAlert parseFromJson(String input) throws IOException {
      JsonParser jp = com.instagram.common.json.JsonFactoryHolder.APP_FACTORY.createParser(input);
      jp.nextToken();
      return parseFromJson(jp);
  }

  public static String serializeToJson(TransitAlert instance) throws IOException {
      StringWriter sw = new StringWriter();
      JsonGenerator jgen = com.instagram.common.json.JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
      serializeToJson(jgen, instance, true);
      // Closing the generator flushes its buffered output into the StringWriter; reading sw before
      // this could miss text.
      jgen.close();
      return sw.toString();
  }
}
