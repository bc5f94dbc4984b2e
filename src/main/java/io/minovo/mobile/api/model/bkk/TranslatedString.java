/*
 * Holds text in several languages as a map from language code to string, looked up by code or by a
 * Locale's language. As a Parcelable it writes and reads the whole map. Lombok @Data adds
 * accessors, equals, hashCode and toString over that map.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import lombok.Data;
import lombok.NonNull;

@Data
public class TranslatedString implements Parcelable {
    public HashMap<String, String> translations = new HashMap<String, String>();

    public TranslatedString() {
    }

    /**
     * Keeps the caller's map itself, not a copy, so later changes made through that reference show
     * here.
     */
    public TranslatedString(HashMap<String, String> translations) {
        this.translations = translations;
    }

    /**
     * Only the locale's language part is used, so en_US and en_GB both look up the key en.
     */
    public String getTranslation(@NonNull Locale locale) {
        return getTranslation(locale.getLanguage());
    }

    public String getTranslation(@NonNull String language) {
        return translations.get(language);
    }

    public boolean hasTranslation(@NonNull Locale locale) {
        return hasTranslation(locale.getLanguage());
    }

    public boolean hasTranslation(@NonNull String language) {
        return translations.containsKey(language);
    }

    /**
     * Returns whichever value the HashMap iterates first. That order is unspecified, so which
     * language comes back is not fixed.
     */
    @Nullable
    public String getSomeTranslation() {
        if (translations.isEmpty()) {
            return null;
        }
        return translations.values().iterator().next();
    }

    public void addTranslation(@NonNull String language, @NonNull String note) {
        translations.put(language.intern(), note);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeMap(translations);
    }

    public TranslatedString(Parcel parcel) {
        translations = new HashMap<String, String>();
        parcel.readMap(translations, Map.class.getClassLoader());
    }
    public static final Creator<TranslatedString> CREATOR = new Creator<TranslatedString>() {
        @Override
        public TranslatedString createFromParcel(Parcel in) {
            return new TranslatedString(in);
        }

        @Override
        public TranslatedString[] newArray(int size) {
            return new TranslatedString[size];
        }
    };
}
