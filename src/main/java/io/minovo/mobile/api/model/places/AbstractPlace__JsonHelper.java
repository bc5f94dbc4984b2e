package io.minovo.mobile.api.model.places;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AbstractPlace__JsonHelper {

    private static <T extends Enum<T>> T enumValue(Class<T> cls, String str) {
        if (str == null) {
            return null;
        }
        try {
            return Enum.valueOf(cls, str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns false only for unrecognised names, so subclass helpers can try their own fields.
     * String fields check for VALUE_NULL first, so a JSON null leaves the field null.
     */
    public static boolean processSingleField(AbstractPlace obj, String str, JsonParser jsonParser) {
        if ("id".equals(str)) {
            obj.id = jsonParser.d() != JsonToken.VALUE_NULL ? jsonParser.k() : null;
            return true;
        } else if ("lat".equals(str)) {
            obj.lat = jsonParser.p();
            return true;
        } else if ("lon".equals(str)) {
            obj.lon = jsonParser.p();
            return true;
        } else if ("mainTitle".equals(str)) {
            obj.mainTitle = jsonParser.d() != JsonToken.VALUE_NULL ? jsonParser.k() : null;
            return true;
        } else if ("subTitle".equals(str)) {
            obj.subTitle = jsonParser.d() != JsonToken.VALUE_NULL ? jsonParser.k() : null;
            return true;
        } else if (!"score".equals(str)) {
            return false;
        } else {
            obj.score = jsonParser.r();
            return true;
        }
    }

    /**
     * z decides whether this call writes the enclosing braces; subclasses pass false to put these
     * fields inside their own object. Null strings are omitted, while lat, lon and score are
     * always written.
     */
    public static void serializeToJson(JsonGenerator jsonGenerator, AbstractPlace AbstractPlace, boolean z) throws IOException {
        if (z) {
            jsonGenerator.A0();
        }
        if (AbstractPlace.id != null) {
            jsonGenerator.C0("id", AbstractPlace.id);
        }
        jsonGenerator.r("lat", AbstractPlace.lat);
        jsonGenerator.r("lon", AbstractPlace.lon);
        if (AbstractPlace.mainTitle != null) {
            jsonGenerator.C0("mainTitle", AbstractPlace.mainTitle);
        }
        if (AbstractPlace.subTitle != null) {
            jsonGenerator.C0("subTitle", AbstractPlace.subTitle);
        }
        jsonGenerator.t("score", AbstractPlace.score);
        if (z) {
            jsonGenerator.i();
        }
    }
}
