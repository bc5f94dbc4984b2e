/*
 * Reads and writes TransitStopStyle as a JSON object, matching keys against a prebuilt option list
 * and handing each value to an adapter obtained from Moshi. fromJson records which of the three
 * keys appeared in a bitmask. If all three appeared, it calls the constructor directly. Otherwise
 * it calls the synthetic defaults constructor by reflection, so absent fields keep their Kotlin
 * defaults. toJson writes the three names in a fixed order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [TransitStopStyle].
 */
internal class TransitStopStyleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransitStopStyle>() {
    /**
     * The positions in this list are the indices that selectName returns below, so reordering it
     * means renumbering the when branches and their mask bits.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("colors", "type", "image")
    private val colorsAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "colors")
    private val typeAdapter: JsonAdapter<TransitStopStyle.Type?> =
        moshi.adapter(TransitStopStyle.Type::class.java, emptySet(), "type")
    private val imageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "image")

    /**
     * Holds the cached reflective constructor. Volatile makes a value set by one thread visible to
     * others, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TransitStopStyle>? = null

    override fun fromJson(reader: JsonReader): TransitStopStyle {
        var colors: List<String>? = null
        var type: TransitStopStyle.Type? = null
        var image: String? = null
        // A set bit marks a parameter that was absent and keeps its default value.
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields in the
                    // input do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    colors = colorsAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffe.toInt()
                }

                1 -> {
                    type = typeAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffd.toInt()
                }

                2 -> {
                    image = imageAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 2 of -1 leaves 0xfffffff8, so this branch needs all three keys
        // present. For example, JSON with colors and image but no type leaves 0xfffffffa and goes
        // to the reflective path.
        if (mask1 == 0xfffffff8.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return TransitStopStyle(
                colors = colors as List<String>?,
                type = type as TransitStopStyle.Type?,
                image = image as String?
            )
        } else {
            // The synthetic constructor takes the three values, the int mask and a marker, and
            // each set mask bit makes it use that parameter's default.
            val localConstructor: Constructor<TransitStopStyle> = constructorRef ?:
                    TransitStopStyle::class.java.getDeclaredConstructor (List::class.java,
                                                                        TransitStopStyle.Type::class.java,
                                                                        String::class.java,
                                                                        Int::class.javaPrimitiveType,
                                                                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { constructorRef = it }

            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(colors,
                                                type,
                                                image,
                                                mask1,
                                                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TransitStopStyle?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("colors")
        colorsAdapter.toJson(writer, value.colors)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("image")
        imageAdapter.toJson(writer, value.image)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"TransitStopStyle"})"
}
