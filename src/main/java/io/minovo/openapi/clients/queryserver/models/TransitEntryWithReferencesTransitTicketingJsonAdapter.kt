/*
 * Reads and writes TransitEntryWithReferencesTransitTicketing as a JSON object keyed
 * limitExceeded, entry, references and class. On reading, each known key goes to a nullable
 * delegate adapter for its type and clears its bit in a mask, and any other key is skipped. After
 * the object closes, a fully cleared mask leads to a direct constructor call. Any other mask goes
 * to the reflective defaults constructor, which is looked up once and stored in constructorRef.
 * Writing emits the four keys in a fixed order through the same delegates.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "UNUSED_ANONYMOUS_PARAMETER", "CanBeParameter", "REDUNDANT_PROJECTION", "RemoveRedundantBackticks")
internal class TransitEntryWithReferencesTransitTicketingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransitEntryWithReferencesTransitTicketing>() {

    /**
     * selectName returns the index of the matched name here, or -1. The when branches in fromJson
     * are numbered to this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("limitExceeded",
        "entry",
        "references",
        "class")

    /**
     * Uses the boxed Boolean type so the adapter can yield null for a JSON null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "limitExceeded")

    private val nullableTransitTicketingAdapter: JsonAdapter<TransitTicketing?> =
        moshi.adapter(TransitTicketing::class.java, emptySet(), "entry")

    private val nullableTransitReferencesAdapter: JsonAdapter<TransitReferences?> =
        moshi.adapter(TransitReferences::class.java, emptySet(), "references")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "propertyClass")

    override fun fromJson(reader: JsonReader): TransitEntryWithReferencesTransitTicketing {
        reader.beginObject()
        var limitExceeded: Boolean? = null
        var entry: TransitTicketing? = null
        var references: TransitReferences? = null
        var propertyClass: String? = null
        // -1 sets every bit. Seeing a key clears its bit: 0x1 for limitExceeded, 0x2 for entry,
        // 0x4 for references and 0x8 for class. A repeated key clears the same bit again, and its
        // last value wins.
        var _mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value of an unknown key is discarded whole, whatever its nesting depth.
                    reader.skipValue()
                }
                0 -> {
                    limitExceeded = nullableBooleanAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x1.inv()
                }
                1 -> {
                    entry = nullableTransitTicketingAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x2.inv()
                }
                2 -> {
                    references = nullableTransitReferencesAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x4.inv()
                }
                3 -> {
                    propertyClass = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x8.inv()
                }
            }
        }
        reader.endObject()
        // Only when all four keys appeared does the mask equal 0xfffffff0. For example, JSON with
        // limitExceeded and class gives 0xfffffff6, with bits 1 and 2 still set. The defaults
        // constructor then uses the default null for entry and references.
        return if (_mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            TransitEntryWithReferencesTransitTicketing(
                limitExceeded,
                entry,
                references,
                propertyClass
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            (this.constructorRef ?: TransitEntryWithReferencesTransitTicketing::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType, TransitTicketing::class.java,
                TransitReferences::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Stores the reflective constructor so later calls skip the lookup. Its final
                // parameter is the defaults marker, which is passed as null.
                this.constructorRef = it
            }).newInstance(
                limitExceeded,
                entry,
                references,
                propertyClass,
                _mask0,
                null
            )
        }
    }

    /**
     * Volatile publication makes the cached constructor visible across threads. A concurrent first
     * call may just look it up twice.
     */
    @Volatile
    private var constructorRef: Constructor<TransitEntryWithReferencesTransitTicketing>? = null

    override fun toJson(writer: JsonWriter, value_: TransitEntryWithReferencesTransitTicketing?) {
        // This adapter does not write null itself. Callers needing that must wrap it with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All four names are written on every call. The writer's serializeNulls setting decides
        // whether null fields are kept as JSON nulls.
        writer.beginObject()
        writer.name("limitExceeded")
        nullableBooleanAdapter.toJson(writer, value_.limitExceeded)
        writer.name("entry")
        nullableTransitTicketingAdapter.toJson(writer, value_.entry)
        writer.name("references")
        nullableTransitReferencesAdapter.toJson(writer, value_.references)
        writer.name("class")
        nullableStringAdapter.toJson(writer, value_.propertyClass)
        writer.endObject()
    }

    /**
     * 64 matches the final length: 21 characters of prefix, 42 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter(").append("TransitEntryWithReferencesTransitTicketing").append(')')
    }
}
