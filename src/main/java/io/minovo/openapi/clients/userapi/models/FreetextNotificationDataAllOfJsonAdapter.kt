/*
 * Converts FreetextNotificationDataAllOf to and from a JSON object with optional image and url
 * keys, using one Moshi String adapter for both. While reading, a bitmask records which keys
 * appeared. When both appeared, the primary constructor is called directly. Otherwise the Kotlin
 * default-argument constructor is looked up by reflection once, cached, and passed the mask so
 * that absent fields take their defaults.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FreetextNotificationDataAllOfJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FreetextNotificationDataAllOf>() {
    private val options: JsonReader.Options = JsonReader.Options.of("image", "url")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "image")

    /**
     * Volatile, so a constructor cached by one thread is visible to others; two threads may both
     * look it up, which only repeats the same result.
     */
    @Volatile
    private var constructorRef: Constructor<FreetextNotificationDataAllOf>? = null

    override fun fromJson(reader: JsonReader): FreetextNotificationDataAllOf {
        var image: String? = null
        var url: String? = null
        // All bits start set; reading image clears bit 0 and reading url clears bit 1. After both
        // keys, mask equals 0xfffffffc, while a lone image leaves 0xfffffffe and routes to the
        // defaulting constructor.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is accepted here and still marks the key as present.
                    image = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    url = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        return if (mask == 0xfffffffc.toInt()) {
            FreetextNotificationDataAllOf(
                    image = image,
                    url = url
            )
        } else {
            val localConstructor: Constructor<FreetextNotificationDataAllOf> = this.constructorRef ?:
                    FreetextNotificationDataAllOf::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(image, url, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: FreetextNotificationDataAllOf?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("FreetextNotificationDataAllOf").append(')')
    }
}
