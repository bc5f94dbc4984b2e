/*
 * Converts MapItem to and from JSON with Moshi. fromJson reads the object through one shared
 * String adapter and records in a bitmask which fields appeared. It then builds MapItem with its
 * plain constructor, or with a reflective defaults constructor cached in constructorRef when some
 * fields were absent. toJson writes all five names in a fixed order.
 */
package io.minovo.openapi.clients.staticmaps.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MapItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MapItem>() {

    /**
     * The order of these names fixes the indexes selectName returns (id 0 through modified 4), and
     * both the when branches and the mask bit positions depend on them. Reordering one without the
     * others mixes up fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "type", "url", "modified")

    /**
     * One String adapter serves all five fields because each is a nullable String; the "id" name
     * only labels error messages.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * Capacity 29 is the exact length of GeneratedJsonAdapter(MapItem).
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("MapItem").append(')')
    }

    /**
     * Looked up lazily on the first partial object. Concurrent first calls may each do the lookup,
     * but each one yields an equivalent constructor and the last write is kept.
     */
    @Volatile
    var constructorRef: Constructor<MapItem>? = null
    override fun fromJson(reader: JsonReader): MapItem {
        var id: String? = null
        var name: String? = null
        var type: String? = null
        var url: String? = null
        var modified: String? = null
        // All bits start set, and each field that is read clears its own bit, so after the loop a
        // set bit marks a field missing from the JSON. An explicit JSON null still clears the bit,
        // and a repeated key keeps its last value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }

                1 -> {
                    name = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }

                2 -> {
                    type = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }

                3 -> {
                    url = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }

                4 -> {
                    modified = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with bits 0 to 4 cleared, so all five names were present and the plain
        // constructor is enough.
        if (mask == -32) {
            return MapItem(
                id = id,
                name = name,
                type = type,
                url = url,
                modified = modified
            )
        } else {
            // The defaults constructor receives the mask, and its set bits choose which parameters
            // take their declared defaults. For example, a body with only id and url gives -1 & ~1
            // & ~8 = -10, so name, type and modified fall back to defaults.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
            MapItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The final null fills the marker parameter that sets this constructor's signature
            // apart from the public one.
            return localConstructor.newInstance(
                id,
                name,
                type,
                url,
                modified,
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MapItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All names are always written. Whether null values show up in the output depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("type")
        stringAdapter.toJson(writer, value.type)

        writer.name("url")
        stringAdapter.toJson(writer, value.url)

        writer.name("modified")
        stringAdapter.toJson(writer, value.modified)

        writer.endObject()
    }
}
