package io.minovo.mobile.utils;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Text helpers for searching.
 */
public class TextUtils {

    /**
     * The search key of a text: lower case, without diacritics ("Újpest-Központ" gives
     * "ujpest-kozpont"). A null text gives "".
     */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        return Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT);
    }
}
