/*
 * Converts StopFavoriteItem to and from a JSON object with id, stopId and displayName; both ids
 * are required, while displayName may be absent or null. fromJson collects the fields into locals
 * and records in a bit mask whether displayName was seen. When it was, the normal constructor is
 * called; otherwise the Kotlin synthetic defaults constructor is found by reflection, cached in
 * constructorRef and called instead.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StopFavoriteItemJsonAdapter(moshi: Moshi) : JsonAdapter<StopFavoriteItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "stopId", "displayName")
    /**
     * Also used for stopId, since both ids are plain non-null strings.
     */
    private val idAdapter: JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java, emptySet(), "id")
    private val displayNameAdapter: JsonAdapter<kotlin.String?> = moshi.adapter(kotlin.String::class.java, emptySet(), "displayName")

    @Volatile
    private var constructorRef: Constructor<StopFavoriteItem>? = null

    override fun fromJson(reader: JsonReader): StopFavoriteItem {
        var id: kotlin.String? = null
        var stopId: kotlin.String? = null
        var displayName: kotlin.String? = null
        // Every bit starts set, meaning use the default. Bit 2 matches displayName's parameter
        // position (id 0, stopId 1, displayName 2) and is cleared once that key is read, even when
        // its value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> stopId = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stopId", "stopId", reader)
                2 -> {
                    displayName = displayNameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":"a","stopId":"b","displayName":null} clears bit 2, so mask0 equals ~4 and
        // the direct call runs with displayName null. Without the displayName key, mask0 stays -1
        // and the else branch runs.
        return if (mask0 == 0x00000004.inv()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            StopFavoriteItem(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                stopId = stopId ?: throw Util.missingProperty("stopId", "stopId", reader),
                displayName = displayName
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val constructorRef = this.constructorRef ?:
                StopFavoriteItem::class.java.getDeclaredConstructor(kotlin.String::class.java,
                        kotlin.String::class.java, kotlin.String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                                this.constructorRef = it
                            }
            // The synthetic constructor uses the mask to choose which parameters take their
            // declared defaults; the trailing marker argument is passed as null.
            constructorRef.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                stopId ?: throw Util.missingProperty("stopId", "stopId", reader),
                displayName,
                mask0,
                null
                        
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: StopFavoriteItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("stopId")
        idAdapter.toJson(writer, value.stopId)
        writer.name("displayName")
        displayNameAdapter.toJson(writer, value.displayName)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("StopFavoriteItem").append(')')
    }
}
