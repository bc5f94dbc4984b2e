/*
 * Reads and writes RouteFavoriteItem as a JSON object with the keys id, routeId, displayName and
 * stopIds through Moshi. fromJson collects each known key into a local and skips unknown keys. It
 * then builds the object with the plain constructor, or, when an optional key was absent, with a
 * reflective defaults constructor that is looked up once and cached in constructorRef. toJson
 * writes the four keys in a fixed order using the same child adapters.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RouteFavoriteItemJsonAdapter(moshi: Moshi) : JsonAdapter<RouteFavoriteItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "routeId", "displayName",
            "stopIds")

    /**
     * One non-null String adapter is shared by id and routeId, so a JSON null for either makes
     * fromJson throw unexpectedNull instead of storing it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val displayNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "displayName")

    private val stopIdsAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "stopIds")

    @Volatile
    private var constructorRef: Constructor<RouteFavoriteItem>? = null

    override fun fromJson(reader: JsonReader): RouteFavoriteItem {
        var id: String? = null
        var routeId: String? = null
        var displayName: String? = null
        var stopIds: List<String>? = null
        // Each set bit marks a parameter that should take its declared default. All bits start
        // set, and a bit is cleared when its key is read, even if the value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> {
                    routeId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("routeId",
                            "routeId", reader)
                }
                2 -> {
                    displayName = displayNameAdapter.fromJson(reader)
                    // Clears bit 2, which belongs to displayName, the third constructor parameter.
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    stopIds = stopIdsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF3 means bits 2 and 3 are both cleared, so displayName and stopIds were both
        // read. Example: a body with only displayName leaves 0xFFFFFFFB, bit 3 is still set, and
        // the else branch lets stopIds take its default.
        if (mask0 == 0xFFFFFFF3.toInt()) {
            // All parameters with defaults are present, invoke the constructor directly.
            return RouteFavoriteItem(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                routeId = routeId ?: throw Util.missingProperty("routeId", "routeId", reader),
                displayName = displayName,
                stopIds = stopIds
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor marker.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<RouteFavoriteItem> = this.constructorRef ?:
                    RouteFavoriteItem::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                routeId ?: throw Util.missingProperty("routeId", "routeId", reader),
                displayName,
                stopIds,
                mask0,
                null
            )
        }
    }

    /**
     * A null value is rejected. Whether a null displayName or stopIds appears in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: RouteFavoriteItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("routeId")
        stringAdapter.toJson(writer, value_.routeId)
        writer.name("displayName")
        displayNameAdapter.toJson(writer, value_.displayName)
        writer.name("stopIds")
        stopIdsAdapter.toJson(writer, value_.stopIds)
        writer.endObject()
    }

    /**
     * The capacity of 39 is the 21 characters of "GeneratedJsonAdapter(", plus 17 for the class
     * name and one for ')'.
     */
    public override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("RouteFavoriteItem").append(')') }
}
