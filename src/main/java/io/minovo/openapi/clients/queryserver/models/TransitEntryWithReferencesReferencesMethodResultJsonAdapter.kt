/*
 * Converts TransitEntryWithReferencesReferencesMethodResult to and from JSON for Moshi. fromJson
 * walks the object once, hands each known key to a per-type delegate adapter and records in a bit
 * mask which keys appeared. The mask then picks between the primary constructor and a defaults
 * constructor that is found by reflection and cached. toJson writes the same four keys in a fixed
 * order through the same delegates, which are built once per adapter and shared by every call.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class TransitEntryWithReferencesReferencesMethodResultJsonAdapter(moshi: Moshi) :
        JsonAdapter<TransitEntryWithReferencesReferencesMethodResult>() {

    /**
     * Each index here matches a branch in fromJson and a mask bit: index n clears bit 1 shl n.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("limitExceeded", "entry", "references", "class")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "limitExceeded")

    private val nullableReferencesMethodResultAdapter:
            JsonAdapter<ReferencesMethodResult?> = moshi.adapter(ReferencesMethodResult::class.java,
            emptySet(), "entry")

    private val nullableTransitReferencesAdapter:
            JsonAdapter<TransitReferences?> = moshi.adapter(TransitReferences::class.java, emptySet(),
            "references")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "propertyClass")

    /**
     * Looked up on the first object that lacks a key, then reused; threads racing that first
     * lookup may each look it up, and the later write replaces the earlier one.
     */
    @Volatile
    private var constructorRef:
            Constructor<TransitEntryWithReferencesReferencesMethodResult>? = null

    override fun fromJson(reader: JsonReader): TransitEntryWithReferencesReferencesMethodResult {
        var limitExceeded: Boolean? = null
        var entry: ReferencesMethodResult? = null
        var references: TransitReferences? = null
        var propertyClass: String? = null
        // All bits start set, meaning every parameter still takes its default, and each key read
        // clears its own bit. A key given as explicit null still clears its bit, because the
        // delegate returns null for it.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys other than the four known ones are dropped together with their values,
                    // and a repeated key overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    limitExceeded = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    entry = nullableReferencesMethodResultAdapter.fromJson(reader)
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
            TransitEntryWithReferencesReferencesMethodResult(
                    limitExceeded = limitExceeded,
                    entry = entry,
                    references = references,
                    propertyClass = propertyClass
            )
        } else {
            // Example: with only "entry" and "class" present, the mask is -1 and not 2 and not 8 =
            // -11. Bits 0 and 2 stay set, so the constructor fills limitExceeded and references
            // with their null defaults, and the trailing null fills the marker parameter.
            val localConstructor = constructorRef ?:
            TransitEntryWithReferencesReferencesMethodResult::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                    ReferencesMethodResult::class.java,
                    TransitReferences::class.java, String::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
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

    override fun toJson(writer: JsonWriter,
                        value_:
                        TransitEntryWithReferencesReferencesMethodResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All four names are written even when their values are null, and the writer's
        // serializeNulls setting decides whether a null pair reaches the output.
        writer.beginObject()
        writer.name("limitExceeded")
        nullableBooleanAdapter.toJson(writer, value_.limitExceeded)
        writer.name("entry")
        nullableReferencesMethodResultAdapter.toJson(writer, value_.entry)
        writer.name("references")
        nullableTransitReferencesAdapter.toJson(writer, value_.references)
        writer.name("class")
        nullableStringAdapter.toJson(writer, value_.propertyClass)
        writer.endObject()
    }

    override fun toString(): String =
            buildString(70) {
                append("GeneratedJsonAdapter(").append("TransitEntryWithReferencesReferencesMethodResult").append(')')
            }
}
