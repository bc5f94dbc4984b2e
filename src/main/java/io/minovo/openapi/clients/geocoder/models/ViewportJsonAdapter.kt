/*
 * Converts Viewport objects to and from JSON objects keyed north, east, south and west, using one
 * nullable Float adapter for all four values. fromJson accepts the keys in any order and clears
 * one mask bit for each key it sees. It builds the Viewport directly when all four keys appeared.
 * Otherwise it goes through Kotlin's default-argument constructor, which is looked up by
 * reflection on first need and cached. toJson writes all four keys in a fixed order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class ViewportJsonAdapter (moshi: Moshi) : JsonAdapter<Viewport>() {
    private val options: JsonReader.Options = JsonReader.Options.of("north", "east", "south", "west")
    /**
     * All four edges share the type Float?, so this single adapter is reused for each of them even
     * though only the name north is passed when it is created.
     */
    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "north")

    // Cached synthetic constructor that applies default values for absent properties
    @Volatile
    private var constructorRef: Constructor<Viewport>? = null

    override fun fromJson(reader: JsonReader): Viewport {
        reader.beginObject()
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        var north: Float? = null
        var east: Float? = null
        var south: Float? = null
        var west: Float? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    north = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    east = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    south = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    west = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                -1 -> {
                    // Keys not in options make selectName return -1. Both the name and its value
                    // are skipped, so extra fields in the input do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // -16 is -1 with its low four bits cleared, one bit per edge, so every key was present.
        if (mask0 == -16) {
            return Viewport(north, east, south, west)
        }
        val localConstructor: Constructor<Viewport> = this.constructorRef
            ?: Viewport::class.java.getDeclaredConstructor(
                Float::class.javaObjectType,
                Float::class.javaObjectType,
                Float::class.javaObjectType,
                Float::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // For example, JSON with only north and south leaves bits 0x2 and 0x8 set, giving mask -6,
        // so east and west take their declared defaults. The null fills the marker parameter.
        return localConstructor.newInstance(north, east, south, west, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Viewport?) {
        // A null value throws a NullPointerException with this message, so the value!! below is
        // reached only with a non-null value.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("north")
        floatAdapter.toJson(writer, value!!.north)
        writer.name("east")
        floatAdapter.toJson(writer, value.east)
        writer.name("south")
        floatAdapter.toJson(writer, value.south)
        writer.name("west")
        floatAdapter.toJson(writer, value.west)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 30 is exactly the length of the result GeneratedJsonAdapter(Viewport).
        return StringBuilder(30).append("GeneratedJsonAdapter(").append("Viewport").append(')').toString()
    }
}
