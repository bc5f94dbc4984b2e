/*
 * Converts MapsResponse to and from JSON with Moshi. It reads timestamp through a String adapter
 * and items through a List<MapItem> adapter. fromJson tracks which fields are present in a two-bit
 * mask and picks either the plain constructor or a cached reflective defaults constructor. toJson
 * writes both fields in order.
 */
package io.minovo.openapi.clients.staticmaps.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MapsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MapsResponse>() {

    /**
     * Index 0 is timestamp and index 1 is items. These indexes drive the when branches and mask
     * bits 0 and 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "timestamp", "items")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "timestamp")

    /**
     * Types.newParameterizedType lets Moshi resolve an adapter for List<MapItem>, which decodes
     * each element through Moshi's MapItem adapter.
     */
    private val itemsAdapter: JsonAdapter<List<MapItem>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        MapItem::class.java),
        emptySet(), "items")

    /**
     * 34 is the exact length of GeneratedJsonAdapter(MapsResponse).
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("MapsResponse").append(')')
    }

    /**
     * Filled on the first body that lacks a field and reused after that. A race only repeats an
     * equivalent lookup.
     */
    @Volatile
    var constructorRef: Constructor<MapsResponse>? = null
    override fun fromJson(reader: JsonReader): MapsResponse {
        var timestamp: String? = null
        var items: List<MapItem>? = null
        // Each field that is read clears its bit. An explicit JSON null counts as present, and a
        // repeated key keeps its last value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    timestamp = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }

                1 -> {
                    items = itemsAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, so both fields were present. A body with only
        // timestamp leaves the mask at -2 with bit 1 set, so the else branch runs and items takes
        // its default.
        if (mask == -4) {
            return MapsResponse(
                timestamp = timestamp,
                items = items
            )
        } else {
            // The lookup matches the signature (String, List, int mask, marker) and stores the
            // result for later calls.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
            MapsResponse::class.java.getDeclaredConstructor(String::class.java, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            return localConstructor.newInstance(
                timestamp,
                items,
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MapsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both names are always written, and the writer's serializeNulls setting decides whether
        // null values appear.
        writer.beginObject()
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)

        writer.name("items")
        itemsAdapter.toJson(writer, value.items)

        writer.endObject()
    }
}
