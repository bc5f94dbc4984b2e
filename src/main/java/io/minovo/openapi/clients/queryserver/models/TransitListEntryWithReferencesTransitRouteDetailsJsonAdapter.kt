/*
 * Converts TransitListEntryWithReferencesTransitRouteDetails to and from JSON with Moshi, handing
 * each property to a nested adapter fetched once from the Moshi instance. fromJson matches keys
 * against a fixed options table and records in a bit mask which of the five keys appeared. When
 * all five keys appear it calls the primary constructor; otherwise it calls a reflective defaults
 * constructor that is cached across calls. toJson writes the same five keys in a fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitListEntryWithReferencesTransitRouteDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransitListEntryWithReferencesTransitRouteDetails>() {
    /**
     * The key order here sets the indexes that selectName returns, from 0 for list to 4 for class.
     * Reordering it means changing the when branches and mask bits to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("list", "outOfRange",
        "limitExceeded", "references", "class")

    private val nullableListOfTransitRouteDetailsAdapter:
        JsonAdapter<List<TransitRouteDetails>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        TransitRouteDetails::class.java), emptySet(), "list")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "outOfRange")

    private val nullableTransitReferencesAdapter: JsonAdapter<TransitReferences?> =
        moshi.adapter(TransitReferences::class.java, emptySet(), "references")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "propertyClass")

    /**
     * Caches the defaults constructor after the first reflective lookup. It is volatile so other
     * threads see it once stored, though two threads may each do the lookup before either stores
     * it.
     */
    @Volatile
    private var constructorRef:
        Constructor<TransitListEntryWithReferencesTransitRouteDetails>? = null

    /**
     * Capacity 71 is the exact output length: 21 characters of prefix, 49 of class name and one
     * parenthesis.
     */
    override fun toString(): String = buildString(
            capacity = 71
    ) {
        append("GeneratedJsonAdapter(")
        append("TransitListEntryWithReferencesTransitRouteDetails")
        append(')')
    }

    override fun fromJson(reader: JsonReader):
            TransitListEntryWithReferencesTransitRouteDetails {
        var list: List<TransitRouteDetails>? = null
        var outOfRange: Boolean? = null
        var limitExceeded: Boolean? = null
        var references: TransitReferences? = null
        var propertyClass: String? = null
        // Starts with all bits set, and each key seen clears its own bit, so a bit still set marks
        // a parameter left to its default. A key given as JSON null still counts as seen, and a
        // repeated key overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    list = nullableListOfTransitRouteDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    outOfRange = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    limitExceeded = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    references = nullableTransitReferencesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    propertyClass = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // For names outside the options table, both the name and the value are skipped
                    // so the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing the low five bits of -1 gives -32, so this branch runs only when every key was
        // present.
        if (mask0 == -32) {
            return TransitListEntryWithReferencesTransitRouteDetails(
                list,
                outOfRange,
                limitExceeded,
                references,
                propertyClass
            )
        }
        // Otherwise the constructor taking the five values, the Int mask and a marker fills in
        // defaults. For example, seeing only list and references leaves mask -10, so the other
        // three parameters take their declared null defaults.
        val localConstructor = constructorRef
                ?: TransitListEntryWithReferencesTransitRouteDetails::class.java.getDeclaredConstructor(
                    *arrayOf(List::class.java, Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType, TransitReferences::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER))
                        .also { constructorRef = it }
        return localConstructor.newInstance(
            list,
            outOfRange,
            limitExceeded,
            references,
            propertyClass,
            mask0,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: TransitListEntryWithReferencesTransitRouteDetails?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are written even when their values are null; for a null value, the
        // writer's serializeNulls setting decides whether the key appears.
        writer.beginObject()
        writer.name("list")
        nullableListOfTransitRouteDetailsAdapter.toJson(writer, value_.list)
        writer.name("outOfRange")
        nullableBooleanAdapter.toJson(writer, value_.outOfRange)
        writer.name("limitExceeded")
        nullableBooleanAdapter.toJson(writer, value_.limitExceeded)
        writer.name("references")
        nullableTransitReferencesAdapter.toJson(writer, value_.references)
        writer.name("class")
        nullableStringAdapter.toJson(writer, value_.propertyClass)
        writer.endObject()
    }
}
