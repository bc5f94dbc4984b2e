/*
 * Reads and writes TransitEntryWithReferencesResponse as JSON for Moshi. fromJson makes one pass
 * over the object, delegates each recognised key to a typed adapter and tracks in a bit mask which
 * keys were seen. It builds the object with the primary constructor when all four keys appeared,
 * and otherwise with a reflected defaults constructor that is cached after its first use. toJson
 * writes the four keys in a fixed order through the same shared delegates.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class TransitEntryWithReferencesResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<TransitEntryWithReferencesResponse>() {

    /**
     * Position n in this list is the when branch in fromJson and the mask bit 1 shl n.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("limitExceeded", "entry", "references", "class")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "limitExceeded")

    private val nullableResponseAdapter: JsonAdapter<Response?> = moshi.adapter(Response::class.java,
            emptySet(), "entry")

    private val nullableTransitReferencesAdapter:
            JsonAdapter<TransitReferences?> = moshi.adapter(TransitReferences::class.java, emptySet(),
            "references")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "propertyClass")

    /**
     * Filled on the first decode that misses a key; concurrent first decodes may each perform the
     * lookup, and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<TransitEntryWithReferencesResponse>? = null

    override fun fromJson(reader: JsonReader): TransitEntryWithReferencesResponse {
        var limitExceeded: Boolean? = null
        var entry: Response? = null
        var references: TransitReferences? = null
        var propertyClass: String? = null
        // Starts with every bit set, and each key read clears its bit, even when the JSON value is
        // null.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognised key is skipped along with its value, and a duplicate key
                    // keeps the last value read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    limitExceeded = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    entry = nullableResponseAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    references = nullableTransitReferencesAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    propertyClass = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // Every property was read; otherwise the defaults constructor fills in the missing ones
        return if (mask == -16) {
            TransitEntryWithReferencesResponse(
                    limitExceeded = limitExceeded,
                    entry = entry,
                    references = references,
                    propertyClass = propertyClass
            )
        } else {
            // Example: if only "limitExceeded" was present, the mask is -1 and not 1 = -2, so bits
            // 1 to 3 stay set and entry, references and propertyClass take their null defaults,
            // while the final null fills the marker parameter.
            val localConstructor = constructorRef ?:
            TransitEntryWithReferencesResponse::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                    Response::class.java, TransitReferences::class.java, String::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                    limitExceeded,
                    entry,
                    references,
                    propertyClass,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TransitEntryWithReferencesResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every name is emitted even for null values, and the writer's serializeNulls setting
        // decides whether those null pairs appear in the output.
        writer.beginObject()
        writer.name("limitExceeded")
        nullableBooleanAdapter.toJson(writer, value_.limitExceeded)
        writer.name("entry")
        nullableResponseAdapter.toJson(writer, value_.entry)
        writer.name("references")
        nullableTransitReferencesAdapter.toJson(writer, value_.references)
        writer.name("class")
        nullableStringAdapter.toJson(writer, value_.propertyClass)
        writer.endObject()
    }

    override fun toString(): String =
            buildString(56) {
                append("GeneratedJsonAdapter(").append("TransitEntryWithReferencesResponse").append(')')
            }
}
