/*
 * Maps OTPPlace to and from JSON with Jackson's streaming API, with parseFromJson driving
 * processSingleField one field at a time. processSingleField handles name, routeIds, vertex and
 * locationSubType and hands every other key to AbstractPlace__JsonHelper, so one JSON object
 * carries both own and inherited fields. serializeToJson writes the own fields first, then the
 * inherited ones into the same object. The String overloads wrap both directions with APP_FACTORY.
 */
package io.minovo.mobile.api.model.places;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public final class OTPPlace__JsonHelper {
    private static <T extends Enum<T>> T enumValue(Class<T> cls, String type) {
        if (type == null) {
            return null;
        }
        try {
            return (T) Enum.valueOf(cls, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Input that is not an object is skipped and gives null, which array readers use to drop bad
     * elements.
     */
    public static OTPPlace parseFromJson(JsonParser jp) throws IOException {
        OTPPlace instance = new OTPPlace();
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            return null;
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            jp.nextToken();
            processSingleField(instance, fieldName, jp);
            // Skips any unread nested value so the loop resumes at the next field name.
            jp.skipChildren();
        }
        return instance;
    }

    public static boolean processSingleField(OTPPlace instance, String fieldName, JsonParser jp) throws IOException {
        String str = null;
        if ("name".equals(fieldName)) {
            if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                str = jp.getText();
            }
            instance.name = str;
            return true;
        } else if ("routeIds".equals(fieldName)) {
            // A value that is not an array, including null, leaves routeIds null rather than
            // empty. Inside the array, JSON nulls are dropped and other scalars are kept as text,
            // so ["7", null, 8] becomes ["7", "8"].
            ArrayList arrayList = null;
            if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                arrayList = new ArrayList();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    String _item = null;
                    if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                        _item = jp.getText();
                    }
                    if (_item != null) {
                        arrayList.add(_item);
                    }
                }
            }
            instance.routeIds = arrayList;
            return true;
        } else if ("vertex".equals(fieldName)) {
            if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                str = jp.getText();
            }
            instance.vertex = str;
            return true;
        } else if (!"locationSubType".equals(fieldName)) {
            // Keys not handled here are delegated, and the delegate's boolean becomes this
            // method's result.
            return AbstractPlace__JsonHelper.processSingleField(instance, fieldName, jp);
        } else {
            if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                str = jp.getText();
            }
            instance.locationSubType = str;
            return true;
        }
    }

    /**
     * Null strings and a null routeIds list are omitted, an empty list is written as [], and null
     * list entries are skipped. The inherited fields follow in the same object because
     * writeStartAndEnd is passed as false.
     */
    public static void serializeToJson(JsonGenerator g, OTPPlace instance, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            g.writeStartObject();
        }
        if (instance.name != null) {
            g.writeStringField("name", instance.name);
        }
        if (instance.routeIds != null) {
            g.writeFieldName("routeIds");
            g.writeStartArray();
            for (String _item : instance.routeIds) {
                if (_item != null) {
                    g.writeString(_item);
                }
            }
            g.writeEndArray();
        }
        if (instance.vertex != null) {
            g.writeStringField("vertex", instance.vertex);
        }
        if (instance.locationSubType != null) {
            g.writeStringField("locationSubType", instance.locationSubType);
        }
        AbstractPlace__JsonHelper.serializeToJson(g, instance, false);
        if (writeStartAndEnd) {
            g.writeEndObject();
        }
    }

    public static OTPPlace parseFromJson(String jsonString) throws IOException {
        JsonParser jp = JsonFactoryHolder.APP_FACTORY.createParser(jsonString);
        // Moves onto the first token, which parseFromJson checks before reading fields.
        jp.nextToken();
        return parseFromJson(jp);
    }

    public static String serializeToJson(OTPPlace object) throws IOException {
        StringWriter sw = new StringWriter();
        JsonGenerator g = JsonFactoryHolder.APP_FACTORY.createGenerator(sw);
        serializeToJson(g, object, true);
        // Flushes buffered output into sw so toString returns the complete JSON.
        g.close();
        return sw.toString();
    }
}
