/*
 * Selectable app languages, each pairing a language code with the string resource for its label.
 * DEFAULT uses the code "default" rather than a locale tag.
 */
package io.minovo.mobile.utils;

import androidx.annotation.StringRes;

import hu.webvalto.bkkfutar.disp.R;

public enum Language {

    DEFAULT("default", R.string.pref_language_default),
    HUNGARIAN("hu", R.string.pref_language_hu),
    ENGLISH("en", R.string.pref_language_en),
    RUSSIAN("ru", R.string.pref_language_ru);

    public final String code;
    @StringRes
    public final int labelRes;

    Language(String code, @StringRes int labelRes) {
        this.code = code;
        this.labelRes = labelRes;
    }
}
