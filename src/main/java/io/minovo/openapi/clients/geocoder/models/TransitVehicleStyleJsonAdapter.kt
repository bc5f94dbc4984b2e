/*
 * Converts TransitVehicleStyle to and from JSON. The nested icon object goes to the adapter Moshi
 * provides for TransitVehicleStyleIcon, and both color strings go to a String adapter. fromJson
 * tracks in a bit mask which of icon, color and textColor appeared. It then builds the object
 * either directly or through the cached reflected defaults constructor, so missing properties stay
 * null. toJson writes all three properties in a fixed order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TransitVehicleStyleJsonAdapter(moshi: Moshi) : JsonAdapter<TransitVehicleStyle>() {
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "color", "textColor")
    /**
     * The nested icon object is delegated to whatever adapter Moshi returns for
     * TransitVehicleStyleIcon, so keys inside the icon are handled there and not by this class.
     */
    private val iconAdapter: JsonAdapter<TransitVehicleStyleIcon?> = moshi.adapter(TransitVehicleStyleIcon::class.java, emptySet(), "icon")
    /**
     * One String adapter serves both color and textColor.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "color")
    @Volatile
    private var constructorRef: Constructor<TransitVehicleStyle>? = null
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "TransitVehicleStyle" + ")"
    }

    override fun fromJson(reader: JsonReader): TransitVehicleStyle {
        reader.beginObject()
        var icon: TransitVehicleStyleIcon? = null
        var color: String? = null
        var textColor: String? = null
        // One bit per property; a bit is cleared once its property has been read
        var mask = -1
        // Keys may come in any order; each match stores its value and clears its bit. Unmatched
        // keys are skipped along with their whole values, nested objects included.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    icon = iconAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    color = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    textColor = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
            }
        }
        reader.endObject()
        // All three properties were present, so no defaults are needed
        if (mask == -8) {
            return TransitVehicleStyle(icon, color, textColor)
        }
        // Reflect the synthetic defaults constructor on the first use and cache it, else reuse the cached one
        val localConstructor: Constructor<TransitVehicleStyle> = constructorRef
            ?: TransitVehicleStyle::class.java.getDeclaredConstructor(
                TransitVehicleStyleIcon::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // With only "icon" present the mask is -1 and not 1 = -2, so color and textColor fall back
        // to their null defaults.
        return localConstructor.newInstance(icon, color, textColor, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: TransitVehicleStyle?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The icon is written as a nested object by the icon adapter, between this name call and
        // the next property.
        writer.name("icon")
        iconAdapter.toJson(writer, value_.icon)
        writer.name("color")
        stringAdapter.toJson(writer, value_.color)
        writer.name("textColor")
        stringAdapter.toJson(writer, value_.textColor)
        writer.endObject()
    }
}
