/*
 * Converts StopIdItem to and from a JSON object with the fields id, stopId and score. fromJson
 * clears one mask bit for each name it finds. It builds the object through the primary constructor
 * if all three names were found, and otherwise through a reflected defaults constructor kept in
 * constructorRef. toJson writes the three names in a fixed order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StopIdItemJsonAdapter(moshi: Moshi) : JsonAdapter<StopIdItem>() {
    /**
     * The index order 0, 1, 2 here is what the when branches and mask bits in fromJson assume.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "stopId", "score")

    /**
     * Reads and writes both id and stopId.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "score")

    /**
     * Resolved on the first read that lacks a field and reused afterwards; simultaneous first
     * reads may each resolve it.
     */
    @Volatile
    private var constructorRef: Constructor<StopIdItem>? = null

    override fun fromJson(reader: JsonReader): StopIdItem {
        reader.beginObject()
        var id: String? = null
        var stopId: String? = null
        var score: Int? = null
        // Each field that was read clears its bit; the defaults constructor fills in the rest.
        var mask = -1
        // An explicit JSON null still clears its field's bit and is passed as null; a duplicate
        // name overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    stopId = stringAdapter.fromJson(reader)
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
        // -8 means bits 0 to 2 were all cleared. If only score is present, mask is -1 & ~4 = -5,
        // so bits 0 and 1 stay set and id and stopId receive their defaults.
        if (mask == -8) {
            return StopIdItem(
                id = id,
                stopId = stopId,
                score = score
            )
        }
        val localConstructor: Constructor<StopIdItem> = this.constructorRef
            ?: StopIdItem::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask is passed after the three fields, followed by null for the marker parameter the
        // reflected signature ends with.
        return localConstructor.newInstance(id, stopId, score, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: StopIdItem?) {
        // Throws on null instead of writing JSON null; nullable use needs this adapter wrapped
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("stopId")
        stringAdapter.toJson(writer, value.stopId)
        writer.name("score")
        intAdapter.toJson(writer, value.score)
        writer.endObject()
    }

    override fun toString(): String {
        // 32 is the exact length: 21 for the prefix, 10 for the type name and 1 for the
        // parenthesis.
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("StopIdItem").append(')')
        }
    }
}
