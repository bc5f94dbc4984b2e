/*
 * Converts Favorites to and from a JSON object with the keys lastModified and list, handing each
 * value to an adapter obtained from the supplied Moshi. Moshi resolves the
 * @JsonClass(generateAdapter = true) on Favorites to this class by its name. Reading collects both
 * fields and skips unknown keys, and it builds the object only after the closing brace, once both
 * fields were seen.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.Instant

class FavoritesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Favorites>() {
    /**
     * selectName returns a key's index in this list, 0 for lastModified and 1 for list, or -1 for
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lastModified", "list")
    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
        "lastModified")
    private val listAdapter: JsonAdapter<List<FavoriteItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FavoriteItem::class.java), emptySet(), "list")

    override fun fromJson(reader: JsonReader): Favorites {
        var lastModified: Instant? = null
        var list: List<FavoriteItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    lastModified = instantAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here as unexpectedNull, separately from an
                    // absent key, which the checks after endObject report as missingProperty.
                    if (lastModified == null) {
                        throw Util.unexpectedNull("lastModified",
                                "lastModified", reader)
                    }
                }
                1 -> {
                    list = listAdapter.fromJson(reader)
                    if (list == null) {
                        throw Util.unexpectedNull("list", "list", reader)
                    }
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the last value read wins; an absent key throws missingProperty.
        if (lastModified == null) {
            throw Util.missingProperty("lastModified", "lastModified",
                    reader)
        }
        if (list == null) {
            throw Util.missingProperty("list", "list", reader)
        }
        return Favorites(
                lastModified = lastModified,
                list = list
        )
    }

    /**
     * Writes both keys in a fixed order; a null value throws, so callers with nullable values must
     * wrap the adapter in nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Favorites?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lastModified")
        instantAdapter.toJson(writer, value.lastModified)
        writer.name("list")
        listAdapter.toJson(writer, value.list)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Favorites").append(')')
    }
}
