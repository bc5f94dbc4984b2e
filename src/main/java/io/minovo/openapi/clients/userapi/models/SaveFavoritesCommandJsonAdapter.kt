/*
 * Converts SaveFavoritesCommand to and from a JSON object with one required key, items, and hands
 * the list itself to a Moshi adapter for List<FavoriteItem>. fromJson skips any other keys and
 * throws if items is absent or null; toJson writes the single key.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class SaveFavoritesCommandJsonAdapter(moshi: Moshi) : JsonAdapter<SaveFavoritesCommand>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    /**
     * How each FavoriteItem element is parsed depends on whatever adapter Moshi has registered for
     * that type.
     */
    private val itemsAdapter: JsonAdapter<List<FavoriteItem>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FavoriteItem::class.java),
            emptySet(), "items")

    public override fun fromJson(reader: JsonReader): SaveFavoritesCommand {
        var items: List<FavoriteItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null fails here with unexpectedNull, while a missing key falls
                    // through to missingProperty below.
                    items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
                            "items", reader)
                }
            }
        }
        reader.endObject()
        return SaveFavoritesCommand(
            items = items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SaveFavoritesCommand?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    /**
     * The capacity of 42 is 21 characters for the prefix, 20 for the class name and one for ')'.
     */
    public override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("SaveFavoritesCommand").append(')') }
}
