/*
 * Converts OfflineMapFavoriteItemAllOf to and from a JSON object whose only recognized key is
 * "mapId", using a String adapter fetched from Moshi at construction. fromJson ignores any other
 * keys and throws when mapId is null or never appears; toJson writes just that one key.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for the [OfflineMapFavoriteItemAllOf] class.
 */
@Suppress(
    "UNCHECKED_CAST",
    "FunctionName",
    "REDUNDANT_PROJECTION",
    "RedundantExplicitType",
    "LocalVariableName",
)
public class OfflineMapFavoriteItemAllOfJsonAdapter(moshi: Moshi) :
    JsonAdapter<OfflineMapFavoriteItemAllOf>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mapId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "mapId")

    /**
     * The capacity of 49 is the exact length of
     * "GeneratedJsonAdapter(OfflineMapFavoriteItemAllOf)": 21 + 27 + 1.
     */
    override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("OfflineMapFavoriteItemAllOf").append(')')
        }

    override fun fromJson(reader: JsonReader): OfflineMapFavoriteItemAllOf {
        reader.beginObject()

        var mapId_: String? = null
        while (reader.hasNext()) {
            // With one option, selectName gives 0 for "mapId" and -1 for anything else. For
            // example, {"id":"a","mapId":"m1"} skips "id" and yields mapId "m1".
            when (reader.selectName(options)) {
                0 -> {
                    mapId_ = stringAdapter.fromJson(reader)
                    if (mapId_ == null) {
                        throw Util.unexpectedNull(
                            "mapId",
                            "mapId",
                            reader,
                        )
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This check runs only after endObject. If "mapId" never appeared, mapId_ is still null
        // and missingProperty is thrown.
        return OfflineMapFavoriteItemAllOf(
            mapId = mapId_ ?: throw Util.missingProperty(
                "mapId",
                "mapId",
                reader,
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: OfflineMapFavoriteItemAllOf?) {
        // Null is rejected here; nullSafe() wraps the adapter to write JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mapId")
        stringAdapter.toJson(writer, value.mapId)
        writer.endObject()
    }
}
