/*
 * Reads and writes StopFavoriteItemAllOf as a JSON object with one stopId string, handing the
 * string itself to an adapter taken from Moshi once at construction. fromJson walks every name in
 * the object, so key order does not matter. It rejects both an explicit null and an absent stopId.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StopFavoriteItemAllOfJsonAdapter(moshi: Moshi) : JsonAdapter<StopFavoriteItemAllOf>() {
    /**
     * selectName returns the index into this list (0 for stopId) or -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("stopId")
    private val stopIdAdapter: JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java, emptySet(), "stopId")

    override fun fromJson(reader: JsonReader): StopFavoriteItemAllOf {
        var stopId: kotlin.String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> stopId = stopIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stopId", "stopId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only after endObject, so a stopId anywhere in the object counts; if the key
        // appears twice, the last value wins.
        return StopFavoriteItemAllOf(
            stopId = stopId ?: throw Util.missingProperty("stopId", "stopId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: StopFavoriteItemAllOf?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("stopId")
        stopIdAdapter.toJson(writer, value.stopId)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("StopFavoriteItemAllOf").append(')')
    }
}
