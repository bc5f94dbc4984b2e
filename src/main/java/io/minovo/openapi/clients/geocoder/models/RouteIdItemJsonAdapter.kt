/*
 * Converts RouteIdItem to and from a JSON object with the fields id, routeId and score. fromJson
 * records in a bit mask which names appeared. It calls the primary constructor when all three did,
 * and otherwise a reflected defaults constructor cached in constructorRef. toJson always writes
 * the three names in the same order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RouteIdItemJsonAdapter(moshi: Moshi) : JsonAdapter<RouteIdItem>() {
    /**
     * selectName returns 0, 1 or 2 in this order, and the branches and mask bits in fromJson rely
     * on that.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "routeId", "score")

    /**
     * Used for both id and routeId.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "score")

    /**
     * Looked up on the first read that misses a field and reused after that; concurrent first
     * reads may each perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RouteIdItem>? = null

    override fun fromJson(reader: JsonReader): RouteIdItem {
        reader.beginObject()
        var id: String? = null
        var routeId: String? = null
        var score: Int? = null
        // Each field that was read clears its bit; the defaults constructor fills in the rest.
        var mask = -1
        // A field given as JSON null still clears its bit, so null replaces the default; a
        // repeated name keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    routeId = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    score = intAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0 to 2 cleared, so all three fields were present. With only id
        // present, mask is -1 & ~1 = -2, which leaves bits 1 and 2 set so that routeId and score
        // take their defaults.
        if (mask == -8) {
            return RouteIdItem(
                id = id,
                routeId = routeId,
                score = score
            )
        }
        val localConstructor: Constructor<RouteIdItem> = this.constructorRef
            ?: RouteIdItem::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The final null fills the marker parameter that the reflected signature requires after
        // the mask.
        return localConstructor.newInstance(id, routeId, score, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: RouteIdItem?) {
        // Null input throws rather than producing JSON null; wrap this adapter with nullSafe() to
        // handle nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("routeId")
        stringAdapter.toJson(writer, value.routeId)
        writer.name("score")
        intAdapter.toJson(writer, value.score)
        writer.endObject()
    }

    override fun toString(): String {
        // 33 is the exact length: 21 for the prefix, 11 for the type name and 1 for the
        // parenthesis.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("RouteIdItem").append(')')
        }
    }
}
