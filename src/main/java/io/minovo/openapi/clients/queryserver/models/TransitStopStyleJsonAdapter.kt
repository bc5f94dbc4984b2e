/*
 * Converts TransitStopStyle to and from JSON with Moshi for its three keys. fromJson tracks in a
 * bit mask which keys appeared and uses the primary constructor when all three did. Otherwise it
 * calls the cached Kotlin defaults constructor with that mask, so missing properties take their
 * defaults. toJson always writes the three keys in a fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitStopStyleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransitStopStyle>() {
    /**
     * Index order here fixes the branches below: "colors" is 0 and clears bit 1, "type" is 1 and
     * clears bit 2, and "image" is 2 and clears bit 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("colors", "type", "image")

    private val colorsAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        String::class.java), emptySet(), "colors")

    private val typeAdapter: JsonAdapter<TransitStopStyle.Type?> = moshi.adapter(TransitStopStyle.Type::class.java, emptySet(), "type")

    private val imageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "image")

    @Volatile
    private var constructorRef: Constructor<TransitStopStyle>? = null

    override fun fromJson(reader: JsonReader): TransitStopStyle {
        // All bits are set at first, and a bit still set after the loop marks an absent key. An
        // explicit JSON null still clears its key's bit.
        var mask0 = -1
        reader.beginObject()
        var colors: List<String>? = null
        var type: TransitStopStyle.Type? = null
        var image: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key and its full value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    colors = colorsAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    type = typeAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    image = imageAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // Every field was present: use the primary constructor, otherwise the synthetic defaults constructor
        if (mask0 == -8) {
            // -8 is -1 with its three low bits cleared, so this runs only when every key appeared.
            return TransitStopStyle(
                colors = colors,
                type = type,
                image = image
            )
        }
        var constructor = constructorRef
        if (constructor == null) {
            // Parameter types must match the defaults constructor exactly: the three properties,
            // then an int mask, then the marker. The constructor is found once and cached in
            // constructorRef.
            constructor =
                TransitStopStyle::
                class.java.getDeclaredConstructor(
                    List::class.java,
                    TransitStopStyle.Type::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )

                .also { constructorRef = it }
        }
        // With only "image" present, mask0 is -1 & ~4 = -5. Bits 0 and 1 stay set, so colors and
        // type take their null defaults, while image keeps the value read.
        return constructor.newInstance(colors, type, image, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: TransitStopStyle?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all three keys on every call; a key whose value is null is dropped or kept
        // according to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("colors")
        colorsAdapter.toJson(writer, value_.colors)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("image")
        imageAdapter.toJson(writer, value_.image)
        writer.endObject()
    }

    /**
     * The capacity of 38 is 21 + 16 + 1, the exact length of
     * "GeneratedJsonAdapter(TransitStopStyle)".
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TransitStopStyle")
            .append(')')
    }
}
