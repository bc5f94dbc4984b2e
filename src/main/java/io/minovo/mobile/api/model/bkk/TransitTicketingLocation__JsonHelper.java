/*
 * Reads and writes TransitTicketingLocation as JSON with Jackson's streaming API. parseFromJson
 * expects the parser on START_OBJECT and walks each field name. For each one it advances to the
 * value and hands it to processSingleField, which sets the matching field and returns false for
 * unknown names. The int codes for type and state travel as text names through BKKUtils and the
 * model's string tables, and opening periods go through the period helper. serializeToJson writes
 * the same field names and omits null strings, lists and lastModified, so its output parses back
 * field for field; the String overloads wrap both directions around the shared app factory.
 */
package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import io.minovo.mobile.utils.BKKUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;

public final class TransitTicketingLocation__JsonHelper {
  /**
   * Returns null instead of throwing when the name is null or matches no constant of the enum.
   */
  private static <T extends Enum<T>> T enumValue(Class<T> enumType, String name) {
    if (name == null) {
      return null;
    }
    try {
      return Enum.valueOf(enumType, name);
    } catch (Exception e) {
      return null;
    }
  }

  public static TransitTicketingLocation parseFromJson(JsonParser jsonParser) throws IOException {
    TransitTicketingLocation instance = new TransitTicketingLocation();
    // A non-object value, such as JSON null or an array, is stepped over and yields null, and the
    // instance created above is discarded.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();

      // Moves from the field name to its value, so every handler starts on the value token.
      jsonParser.nextToken();
      processSingleField(instance, fieldName, jsonParser);
      // For unknown fields holding an object or array this skips the whole value, so the next loop
      // step lands on a field name. After a handled array the parser sits on END_ARRAY, where
      // skipChildren does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public static boolean processSingleField(TransitTicketingLocation instance, String fieldName, JsonParser jsonParser)
          throws IOException {
    if ("id".equals(fieldName)) {
      // An explicit JSON null gives null; any other scalar is taken as its text, so a numeric id
      // becomes its digit string.
      instance.id = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
      return true;
    }

    if ("type".equals(fieldName)) {
      // BKKUtils maps the value through PLACE_TYPE_STRINGS, the same table the serializer uses for
      // the reverse direction.
      instance.type = BKKUtils.parseEnumField(jsonParser, TransitTicketingLocation.PLACE_TYPE_STRINGS);
      return true;
    }

    if ("state".equals(fieldName)) {
      instance.state = BKKUtils.parseEnumField(jsonParser, TransitTicketingLocation.STATE_STRINGS);
      return true;
    }

    if ("visible".equals(fieldName)) {
      // Jackson's getBooleanValue accepts only true or false tokens and throws on anything else,
      // which aborts the whole parse.
      instance.visible = jsonParser.getBooleanValue();
      return true;
    }

    if ("place".equals(fieldName)) {
      instance.place = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
      return true;
    }

    if ("address".equals(fieldName)) {
      instance.address = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
      return true;
    }

    if ("description".equals(fieldName)) {
      instance.description = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
      return true;
    }

    if ("operator".equals(fieldName)) {
      instance.operator = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
      return true;
    }

    if ("lat".equals(fieldName)) {
      instance.lat = jsonParser.getDoubleValue();
      return true;
    }

    if ("lon".equals(fieldName)) {
      instance.lon = jsonParser.getDoubleValue();
      return true;
    }

    if ("cashAccepted".equals(fieldName)) {
      instance.cashAccepted = jsonParser.getBooleanValue();
      return true;
    }

    if ("creditCardsAccepted".equals(fieldName)) {
      instance.creditCardsAccepted = jsonParser.getBooleanValue();
      return true;
    }

    if ("passIdCreation".equals(fieldName)) {
      instance.passIdCreation = jsonParser.getBooleanValue();
      return true;
    }

    if ("ticketPassExchange".equals(fieldName)) {
      instance.ticketPassExchange = jsonParser.getBooleanValue();
      return true;
    }

    if ("openingPeriods".equals(fieldName)) {
      ArrayList<TransitTicketingPeriod> collection1 = null;
      // Anything other than an array, including null, leaves the list null rather than empty;
      // items the period helper returns as null are dropped.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        collection1 = new ArrayList<TransitTicketingPeriod>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          TransitTicketingPeriod item;
          item = TransitTicketingPeriod__JsonHelper.parseFromJson(jsonParser);
          if (item != null) {
            collection1.add(item);
          }
        }
      }
      instance.openingPeriods = collection1;
      return true;
    }

    if ("products".equals(fieldName)) {
      ArrayList<String> collection = null;
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        collection = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Null elements are dropped, so ["a", null] becomes a one-element list.
          String item = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getText() : null;
          if (item != null) {
            collection.add(item);
          }
        }
      }
      instance.products = collection;
      return true;
    }

    if ("lastModified".equals(fieldName)) {
      // The value is read as epoch milliseconds, matching what the serializer writes.
      instance.lastModified = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ?
              new Date(jsonParser.getLongValue()) : null;
      return true;
    }

    // Unrecognised names return false; parseFromJson ignores this and relies on skipChildren to
    // step over the value.
    return false;
  }

  /**
   * Passing false writes only the fields, letting a caller add them to an object it opened itself.
   */
  public static void serializeToJson(JsonGenerator jsonGenerator, TransitTicketingLocation object, boolean writeStartAndEnd)
          throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.id != null) {
      jsonGenerator.writeStringField("id", object.id);
    }
    // type and state are always written, even when the code has no matching name in its table.
    jsonGenerator.writeStringField("type",
            BKKUtils.getItemAt(object.type, TransitTicketingLocation.PLACE_TYPE_STRINGS));
    jsonGenerator.writeStringField("state",
            BKKUtils.getItemAt(object.state, TransitTicketingLocation.STATE_STRINGS));
    jsonGenerator.writeBooleanField("visible", object.visible);
    if (object.place != null) {
      jsonGenerator.writeStringField("place", object.place);
    }
    if (object.address != null) {
      jsonGenerator.writeStringField("address", object.address);
    }
    if (object.description != null) {
      jsonGenerator.writeStringField("description", object.description);
    }
    if (object.operator != null) {
      jsonGenerator.writeStringField("operator", object.operator);
    }
    jsonGenerator.writeNumberField("lat", object.lat);
    jsonGenerator.writeNumberField("lon", object.lon);
    jsonGenerator.writeBooleanField("cashAccepted", object.cashAccepted);
    jsonGenerator.writeBooleanField("creditCardsAccepted", object.creditCardsAccepted);
    jsonGenerator.writeBooleanField("passIdCreation", object.passIdCreation);
    jsonGenerator.writeBooleanField("ticketPassExchange", object.ticketPassExchange);
    if (object.openingPeriods != null) {
      jsonGenerator.writeFieldName("openingPeriods");
      jsonGenerator.writeStartArray();
      for (TransitTicketingPeriod element : object.openingPeriods) {
        // Null elements are skipped, mirroring the parser, which drops null items.
        if (element != null) {
          TransitTicketingPeriod__JsonHelper.serializeToJson(jsonGenerator, element, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.products != null) {
      jsonGenerator.writeFieldName("products");
      jsonGenerator.writeStartArray();
      for (String element : object.products) {
        if (element != null) {
          jsonGenerator.writeString(element);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.lastModified != null) {
      // Written as a number of milliseconds, which the parser reads back with getLongValue.
      jsonGenerator.writeNumberField("lastModified", object.lastModified.getTime());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  public static TransitTicketingLocation parseFromJson(String jsonString) throws IOException {
    JsonParser parser = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
    // Advances to the first token so the object parser finds START_OBJECT instead of no token.
    parser.nextToken();
    return parseFromJson(parser);
  }

  public static String serializeToJson(TransitTicketingLocation object) throws IOException {
    StringWriter writer = new StringWriter();
    JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(writer);
    serializeToJson(jsonGenerator, object, true);
    // Closing flushes buffered output into the StringWriter; reading the writer before this could
    // return incomplete text.
    jsonGenerator.close();
    return writer.toString();
  }
}
