/*
 * Converts TransitItinerary to and from JSON with Jackson's streaming API, using the same parse
 * loop and per-field dispatch as the displayed-leg helper. Nested lists are handed off: legs go to
 * TransitLeg__JsonHelper, displayedLegs to TransitDisplayedLeg__JsonHelper, and patternItineraries
 * back to this class. An itinerary can therefore hold itineraries to any depth. Serialization
 * mirrors parsing field by field: primitives are always written, nullable values and lists only
 * when present.
 */
package io.minovo.mobile.api.model.bkk.trip_plan;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;

public final class TransitItinerary__JsonHelper {

  /**
   * Returns enum value, or null if not found
   */
  private static<T extends Enum<T>> T enumValue(Class<T> enumClass, String string) {
    if (string == null) { return null; }
    try {
      return Enum.valueOf(enumClass, string);
    } catch (Exception e) {
      return null;
    }
  }
  /**
   * Needs the parser on START_OBJECT; otherwise the value is skipped and null is returned, which
   * lets the list loops drop it. After each field, skipChildren passes over any object or array
   * value left unconsumed, so unknown nested fields are ignored whole. When called from a list
   * loop, it returns with the parser on this object's END_OBJECT, and the caller's nextToken moves
   * on to the next element.
   */
  public static TransitItinerary parseFromJson(JsonParser jsonParser) throws IOException {

    TransitItinerary object = new TransitItinerary();

    if (jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }

    while (jsonParser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {

      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();

      processSingleField(object, fieldName, jsonParser);

      jsonParser.skipChildren();
    }

    return object;
  }

  /**
   * Returns whether the name matched, and the parser must already be on the value. Jackson's long
   * and boolean getters coerce, so a JSON null duration or walkTime becomes 0 and a null flag
   * becomes false. Absent fields keep whatever the TransitItinerary constructor set.
   */
  public static boolean processSingleField(TransitItinerary object, String fieldName, JsonParser jsonParser) throws IOException {
    boolean parsed = false;
    if ("duration".equals(fieldName)) {
      object.duration = jsonParser.getValueAsLong();
      parsed = true;
    } else if ("startTime".equals(fieldName)) {
      // startTime and endTime are epoch milliseconds; a JSON null stores null instead of a Date.
      object.startTime = jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? new Date(jsonParser.getValueAsLong()) : null;
      parsed = true;
    } else if ("endTime".equals(fieldName)) {
      object.endTime = jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? new Date(jsonParser.getValueAsLong()) : null;
      parsed = true;
    } else if ("bikeTime".equals(fieldName)) {
      object.bikeTime = jsonParser.getValueAsLong();
      parsed = true;
    } else if ("walkTime".equals(fieldName)) {
      object.walkTime = jsonParser.getValueAsLong();
      parsed = true;
    } else if ("transitTime".equals(fieldName)) {
      object.transitTime = jsonParser.getValueAsLong();
      parsed = true;
    } else if ("waitingTime".equals(fieldName)) {
      object.waitingTime = jsonParser.getValueAsLong();
      parsed = true;
    } else if ("bikeDistance".equals(fieldName)) {
      // The distances keep a JSON null as null, so a missing distance stays distinct from 0.0.
      object.bikeDistance = jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? jsonParser.getValueAsDouble() : null;
      parsed = true;
    } else if ("walkDistance".equals(fieldName)) {
      object.walkDistance = jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? jsonParser.getValueAsDouble() : null;
      parsed = true;
    } else if ("notAllTicketsAvailable".equals(fieldName)) {
      object.notAllTicketsAvailable = jsonParser.getValueAsBoolean();
      parsed = true;
    } else if ("walkLimitExceeded".equals(fieldName)) {
      object.walkLimitExceeded = jsonParser.getValueAsBoolean();
      parsed = true;
    } else if ("transfers".equals(fieldName)) {
      // transfers also maps a JSON null to null rather than 0.
      object.transfers = jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
      parsed = true;
    } else if ("legs".equals(fieldName)) {
      // A non-array value sets legs to null. Elements for which the leg helper returns null are
      // left out of the list.
      ArrayList<TransitLeg> collection1 = null;
      if (jsonParser.getCurrentToken() == com.fasterxml.jackson.core.JsonToken.START_ARRAY) {
        collection1 = new ArrayList<TransitLeg>();
        while (jsonParser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_ARRAY) {

          TransitLeg collection1__item;

          collection1__item = TransitLeg__JsonHelper.parseFromJson(jsonParser);

          if (collection1__item != null) {
            collection1.add(collection1__item);
          }
        }
      }
      object.legs = collection1;
      parsed = true;
    } else if ("displayedLegs".equals(fieldName)) {
      // Same shape as legs. Each element is on its START_OBJECT when handed over, and a JSON null
      // element is dropped because TransitDisplayedLeg__JsonHelper returns null for it. So [{...},
      // null] gives a one-element list.
      ArrayList<TransitDisplayedLeg> collection1 = null;
      if (jsonParser.getCurrentToken() == com.fasterxml.jackson.core.JsonToken.START_ARRAY) {
        collection1 = new ArrayList<TransitDisplayedLeg>();
        while (jsonParser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_ARRAY) {

          TransitDisplayedLeg collection1__item;

          collection1__item = TransitDisplayedLeg__JsonHelper.parseFromJson(jsonParser);

          if (collection1__item != null) {
            collection1.add(collection1__item);
          }
        }
      }
      object.displayedLegs = collection1;
      parsed = true;
    } else if ("interlineWithPreviousLeg".equals(fieldName)) {
      object.interlineWithPreviousLeg = jsonParser.getValueAsBoolean();
      parsed = true;
    } else if ("patternItineraries".equals(fieldName)) {
      // Recursive: each element is a full itinerary parsed by this class, including its own legs
      // and nested patternItineraries.
      ArrayList<TransitItinerary> collection1 = null;
      if (jsonParser.getCurrentToken() == com.fasterxml.jackson.core.JsonToken.START_ARRAY) {
        collection1 = new ArrayList<TransitItinerary>();
        while (jsonParser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_ARRAY) {

          TransitItinerary collection1__item;

          collection1__item = TransitItinerary__JsonHelper.parseFromJson(jsonParser);

          if (collection1__item != null) {
            collection1.add(collection1__item);
          }
        }
      }
      object.patternItineraries = collection1;
      parsed = true;
    }
    return parsed;
  }

  /**
   * Numbers and booleans held in primitives are always written, so an itinerary that is parsed and
   * written again gains 0 or false fields it lacked. Nullable values and lists are written only
   * when non-null, and null list elements are dropped. Pass writeStartAndEnd false only when the
   * caller has already started the enclosing object.
   */
  public static void serializeToJson(JsonGenerator jsonGenerator, TransitItinerary object, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    jsonGenerator.writeNumberField("duration", object.duration);
    if (object.startTime != null) {
      if (object.startTime != null) {
        // Dates are written as epoch milliseconds, the form processSingleField reads back.
        jsonGenerator.writeNumberField("startTime", object.startTime.getTime());
      }
    }
    if (object.endTime != null) {
      if (object.endTime != null) {
        jsonGenerator.writeNumberField("endTime", object.endTime.getTime());
      }
    }
    jsonGenerator.writeNumberField("bikeTime", object.bikeTime);
    jsonGenerator.writeNumberField("walkTime", object.walkTime);
    jsonGenerator.writeNumberField("transitTime", object.transitTime);
    jsonGenerator.writeNumberField("waitingTime", object.waitingTime);
    if (object.bikeDistance != null) {
      jsonGenerator.writeNumberField("bikeDistance", object.bikeDistance);
    }
    if (object.walkDistance != null) {
      jsonGenerator.writeNumberField("walkDistance", object.walkDistance);
    }
    jsonGenerator.writeBooleanField("notAllTicketsAvailable", object.notAllTicketsAvailable);
    jsonGenerator.writeBooleanField("walkLimitExceeded", object.walkLimitExceeded);
    if (object.transfers != null) {
      jsonGenerator.writeNumberField("transfers", object.transfers);
    }
    // field legs
    if (object.legs != null) {
      jsonGenerator.writeFieldName("legs");
      jsonGenerator.writeStartArray();

      for (TransitLeg item1 : object.legs) {
        if (item1 != null) {
          // Each element is written as its own complete object by the matching helper, so true is
          // passed for writeStartAndEnd.
          TransitLeg__JsonHelper.serializeToJson(jsonGenerator, item1, true);
        }
      }

      jsonGenerator.writeEndArray();
    }
    // field displayedLegs
    if (object.displayedLegs != null) {
      jsonGenerator.writeFieldName("displayedLegs");
      jsonGenerator.writeStartArray();

      for (TransitDisplayedLeg item1 : object.displayedLegs) {
        if (item1 != null) {
          TransitDisplayedLeg__JsonHelper.serializeToJson(jsonGenerator, item1, true);
        }
      }

      jsonGenerator.writeEndArray();
    }
    jsonGenerator.writeBooleanField("interlineWithPreviousLeg", object.interlineWithPreviousLeg);
    // field patternItineraries
    if (object.patternItineraries != null) {
      jsonGenerator.writeFieldName("patternItineraries");
      jsonGenerator.writeStartArray();

      for (TransitItinerary item1 : object.patternItineraries) {
        if (item1 != null) {
          // Mirrors the parse side: each nested itinerary is written as a full object with its own
          // nested lists.
          TransitItinerary__JsonHelper.serializeToJson(jsonGenerator, item1, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  public static TransitItinerary parseFromJson(String jsonString) throws IOException {
      // nextToken puts the parser on the first token before delegating. Empty input leaves no
      // current token, so null is returned.
      JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
      jsonParser.nextToken();
      return parseFromJson(jsonParser);
  }

  public static String serializeToJson(TransitItinerary object) throws IOException {
      StringWriter stringWriter = new StringWriter();
      JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);
      serializeToJson(jsonGenerator, object, true);
      // Closing flushes buffered output into stringWriter before its text is taken.
      jsonGenerator.close();
      return stringWriter.toString();
  }

}
