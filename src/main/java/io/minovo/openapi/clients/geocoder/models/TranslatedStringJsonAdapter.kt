/*
 * Converts TranslatedString objects to and from JSON objects with the keys translations and
 * someTranslation, handing each value to an adapter obtained from the Moshi instance. fromJson
 * accepts the keys in any order and records which ones appeared in a bit mask. It then builds the
 * object directly, or through a reflected constructor that fills in the absent properties with
 * their declared defaults. toJson always writes both keys in a fixed order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class TranslatedStringJsonAdapter (moshi: Moshi) : JsonAdapter<TranslatedString>() {
    /**
     * The position of each name in this list is the index selectName returns, so the when branches
     * 0 and 1 in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("translations", "someTranslation")
    private val translationsAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
        emptySet(),
        "translations"
    )
    private val someTranslationAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "someTranslation")

    // Cached synthetic constructor that applies default values for absent properties
    @Volatile
    private var constructorRef: Constructor<TranslatedString>? = null

    override fun fromJson(reader: JsonReader): TranslatedString {
        reader.beginObject()
        var translations: Map<String, String>? = null
        var someTranslation: String? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    translations = this.translationsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    someTranslation = this.someTranslationAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // -1 with bits 0 and 1 cleared is -4, meaning both keys were seen, even if with null
        // values, so the plain constructor is enough.
        if (mask0 == -4) {
            return TranslatedString(translations, someTranslation)
        }
        val localConstructor: Constructor<TranslatedString> = this.constructorRef
            ?: TranslatedString::class.java.getDeclaredConstructor(
                Map::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Each bit still set in mask0 makes Kotlin's default-argument constructor use that
        // parameter's default value. For example, JSON with only translations gives mask -2, so
        // someTranslation gets its default. The trailing null fills the marker parameter.
        return localConstructor.newInstance(translations, someTranslation, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: TranslatedString?) {
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("translations")
        this.translationsAdapter.toJson(writer, value!!.translations)
        writer.name("someTranslation")
        this.someTranslationAdapter.toJson(writer, value.someTranslation)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 38 is exactly the length of the result GeneratedJsonAdapter(TranslatedString).
        return StringBuilder(38).append("GeneratedJsonAdapter(").append("TranslatedString").append(')').toString()
    }
}
