/*
 * Reads and writes TransitVehicleOccupancy as a JSON object with five integer properties, all
 * through one shared Int adapter. fromJson walks the object's names, stores each matched value and
 * clears that property's bit in a mask. If every bit was cleared it calls the plain constructor;
 * otherwise it calls Kotlin's defaults constructor, which it finds by reflection once and caches
 * in constructorRef. toJson writes all five names in a fixed order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TransitVehicleOccupancyJsonAdapter(moshi: Moshi) : JsonAdapter<TransitVehicleOccupancy>() {
    /**
     * selectName returns an index into this list, so the order here must match the when branches 0
     * to 4 below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adults", "children", "strollers", "wheelchairs", "other")
    /**
     * Boxed Integer so the result can be null, matching the Int? locals; this one adapter serves
     * all five properties.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "adults")
    /**
     * Volatile so a constructor cached by one thread is seen by others; two threads may both look
     * it up at once, and each stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TransitVehicleOccupancy>? = null
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "TransitVehicleOccupancy" + ")"
    }

    override fun fromJson(reader: JsonReader): TransitVehicleOccupancy {
        reader.beginObject()
        // One bit per property; a bit is cleared once its property has been read
        var mask = -1
        var adults: Int? = null
        var children: Int? = null
        var strollers: Int? = null
        var wheelchairs: Int? = null
        var other: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key overwrites the earlier value; its bit is already clear, so
                    // the mask does not change.
                    adults = integerAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    children = integerAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    strollers = integerAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    wheelchairs = integerAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    other = integerAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }
            }
        }
        reader.endObject()
        // All five properties were present, so no defaults are needed
        if (mask == -32) {
            return TransitVehicleOccupancy(adults, children, strollers, wheelchairs, other)
        }
        // Reflect the synthetic defaults constructor on the first use and cache it, else reuse the cached one
        val localConstructor: Constructor<TransitVehicleOccupancy> = constructorRef
            ?: TransitVehicleOccupancy::class.java.getDeclaredConstructor(
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // The mask tells the constructor which parameters to take from their defaults. Reading
        // only adults and children gives -1 and not 3 = -4, so bits 2, 3 and 4 select defaults for
        // strollers, wheelchairs and other. The trailing null fills the marker parameter.
        return localConstructor.newInstance(adults, children, strollers, wheelchairs, other, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: TransitVehicleOccupancy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is passed to the adapter even when null, in the order adults, children,
        // strollers, wheelchairs, other.
        writer.beginObject()
        writer.name("adults")
        integerAdapter.toJson(writer, value_.adults)
        writer.name("children")
        integerAdapter.toJson(writer, value_.children)
        writer.name("strollers")
        integerAdapter.toJson(writer, value_.strollers)
        writer.name("wheelchairs")
        integerAdapter.toJson(writer, value_.wheelchairs)
        writer.name("other")
        integerAdapter.toJson(writer, value_.other)
        writer.endObject()
    }
}
