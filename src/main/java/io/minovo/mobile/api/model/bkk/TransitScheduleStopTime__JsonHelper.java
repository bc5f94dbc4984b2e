package io.minovo.mobile.api.model.bkk;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes TransitScheduleStopTime as JSON. Fields not named here go to
 * TransitStopTime__JsonHelper, so both sets of fields sit in one flat object.
 */
public final class TransitScheduleStopTime__JsonHelper {
    public static TransitScheduleStopTime parseFromJson(JsonParser jsonParser) {
        TransitScheduleStopTime modelObject = new TransitScheduleStopTime();

        // Input that is not an object, such as a JSON array or null, yields null rather than an
        // empty model.
        if (jsonParser.d() != JsonToken.START_OBJECT) {
            jsonParser.h0();
            return null;
        }

        while (jsonParser.w() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.c();
            jsonParser.w();

            // The return value is ignored, so unknown field names are skipped without error.
            processSingleField(modelObject, fieldName, jsonParser);

            jsonParser.h0();
        }

        return modelObject;
    }

    public static boolean processSingleField(TransitScheduleStopTime modelObject, String fieldName,
                                             JsonParser jsonParser) {
        if ("tripId".equals(fieldName)) {
            modelObject.tripId = (jsonParser.d() != JsonToken.VALUE_NULL)
                    ? jsonParser.k() : null;
            return true;
        } else if ("serviceDate".equals(fieldName)) {
            modelObject.serviceDate = (jsonParser.d() != JsonToken.VALUE_NULL)
                    ? jsonParser.k() : null;
            return true;
        } else if ("wheelchairAccessible".equals(fieldName)) {
            modelObject.wheelchairAccessible = jsonParser.l();
            return true;
        } else if ("groupIds".equals(fieldName)) {
            List<String> collection0 = null;
            // A missing or non-array value leaves groupIds null, and an empty array gives an empty
            // list. Null items are dropped, so ["a", null] becomes ["a"].
            if (jsonParser.d() == JsonToken.START_ARRAY) {
                collection0 = new ArrayList<String>();
                for (String item0 = null; jsonParser.w() != JsonToken.END_ARRAY; item0 = null) {
                    item0 = (jsonParser.d() == JsonToken.VALUE_NULL)
                            ? null : jsonParser.k();
                    if (item0 != null) {
                        collection0.add(item0);
                    }
                }
            }
            modelObject.groupIds = collection0;
            return true;
        } else {
            // Any other field name is passed to the TransitStopTime helper, whose result becomes
            // the return value here.
            return TransitStopTime__JsonHelper.processSingleField(modelObject, fieldName, jsonParser);
        }
    }

    public static void serializeToJson(JsonGenerator jsonGenerator, TransitScheduleStopTime modelObject,
                                       boolean writeStartAndEndObjectTokens) throws IOException {
        if (writeStartAndEndObjectTokens) {
            jsonGenerator.A0();
        }

        if (modelObject.tripId != null) {
            jsonGenerator.C0("tripId", modelObject.tripId);
        }
        if (modelObject.serviceDate != null) {
            jsonGenerator.C0("serviceDate", modelObject.serviceDate);
        }

        // This field has no null check, so it is written on every call even when all other fields
        // are absent.
        jsonGenerator.e("wheelchairAccessible", modelObject.wheelchairAccessible);

        if (modelObject.groupIds != null) {
            jsonGenerator.j("groupIds");
            jsonGenerator.z0();

            for (String item0 : modelObject.groupIds) {
                if (item0 != null) {
                    jsonGenerator.B0(item0);
                }
            }

            jsonGenerator.f();
        }

        // Passing false writes the inherited fields into the object already opened here instead of
        // nesting a second object.
        TransitStopTime__JsonHelper.serializeToJson(jsonGenerator, modelObject, false);

        if (writeStartAndEndObjectTokens) {
            jsonGenerator.i();
        }
    }

    public static TransitScheduleStopTime parseFromJson(String json) {
        JsonParser jsonParser = JsonFactoryHolder.a.k(json);
        // parseFromJson(JsonParser) needs START_OBJECT as the current token, so this call must
        // come before it.
        jsonParser.w();

        return parseFromJson(jsonParser);
    }

    public static String serializeToJson(TransitScheduleStopTime modelObject) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.a.i(stringWriter);
        serializeToJson(jsonGenerator, modelObject, true);
        jsonGenerator.close();
        return stringWriter.toString();
    }

    private static <T extends Enum<T>> T enumValue(Class<T> enumType, String value) {
        if (value == null) {
            return null;
        }
        try {
            return Enum.valueOf(enumType, value);
        } catch (Exception e) {
            return null;
        }
    }
}
