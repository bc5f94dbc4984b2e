/*
 * Converts between JSON objects and TransitListEntryWithReferencesTransitStop values with Moshi,
 * passing each member to an adapter fetched from the Moshi instance at construction. fromJson
 * matches each key against a fixed name table, stores the decoded value and clears one mask bit
 * per key seen. If all five keys appeared it calls the primary constructor; otherwise it
 * reflectively calls the Kotlin defaults constructor with the mask, so absent keys take their
 * declared defaults. The cached constructor is the only state kept between calls.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "ArrayInDataClass",
    "EnumEntryName",
    "RemoveRedundantQualifierName",
    "UnusedImport"
)
internal class TransitListEntryWithReferencesTransitStopJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TransitListEntryWithReferencesTransitStop>() {
    /**
     * selectName returns the index in this order, so it must match the when branches in fromJson;
     * the key "class" feeds propertyClass.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("list", "outOfRange",
        "limitExceeded", "references", "class")

    private val listAdapter: JsonAdapter<List<TransitStop>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        TransitStop::class.java), emptySet(), "list")

    /**
     * One adapter serves both outOfRange and limitExceeded.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "outOfRange")

    private val referencesAdapter: JsonAdapter<TransitReferences?> =
        moshi.adapter(TransitReferences::class.java, emptySet(), "references")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "propertyClass")

    /**
     * Capacity 63 is the exact length: 21 for the prefix, 41 for the type name and 1 for the
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(63) {
        append("GeneratedJsonAdapter(").append("TransitListEntryWithReferencesTransitStop").append(
                ')') }

    /**
     * Filled on the first decode that lacks a key; volatile so other threads see the cached value,
     * and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TransitListEntryWithReferencesTransitStop>? = null

    public override fun fromJson(reader: JsonReader):
            TransitListEntryWithReferencesTransitStop? {
        reader.beginObject()

        // Starts with all 32 bits set; the bit worth 1, 2, 4, 8 or 16 is cleared when the key at
        // options index 0 to 4 is read, even if its JSON value is null. A repeated key overwrites
        // the earlier value.
        var mask0 = -1
        var list: List<TransitStop>? = null
        var outOfRange: Boolean? = null
        var limitExceeded: Boolean? = null
        var references: TransitReferences? = null
        var propertyClass: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    list = listAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    outOfRange = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    limitExceeded = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    references = referencesAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    propertyClass = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
            }
        }
        reader.endObject()

        // 0xffffffe0 means exactly the low five bits are cleared, so every key was present.
        // Example: with only "list" and "class" present mask0 is 0xffffffee, and its set bits 2, 4
        // and 8 select defaults for outOfRange, limitExceeded and references.
        return if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            TransitListEntryWithReferencesTransitStop(
                list = list,
                outOfRange = outOfRange,
                limitExceeded = limitExceeded,
                references = references,
                propertyClass = propertyClass
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<TransitListEntryWithReferencesTransitStop> =
                this.constructorRef ?:
                TransitListEntryWithReferencesTransitStop::class.java.getDeclaredConstructor(
                    List::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                    TransitReferences::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the DefaultConstructorMarker slot.
            localConstructor.newInstance(
                list,
                outOfRange,
                limitExceeded,
                references,
                propertyClass,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter,
            value_: TransitListEntryWithReferencesTransitStop?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Nulls are handed to the member adapters too; whether they appear in the output depends
        // on the writer's null setting.
        writer.beginObject()
        writer.name("list")
        listAdapter.toJson(writer, value_.list)
        writer.name("outOfRange")
        booleanAdapter.toJson(writer, value_.outOfRange)
        writer.name("limitExceeded")
        booleanAdapter.toJson(writer, value_.limitExceeded)
        writer.name("references")
        referencesAdapter.toJson(writer, value_.references)
        writer.name("class")
        stringAdapter.toJson(writer, value_.propertyClass)
        writer.endObject()
    }
}
