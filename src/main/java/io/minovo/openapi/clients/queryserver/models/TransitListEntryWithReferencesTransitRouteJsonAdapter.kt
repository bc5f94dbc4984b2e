/*
 * Reads and writes TransitListEntryWithReferencesTransitRoute JSON objects through Moshi,
 * delegating the list, flags, references and class string to nested adapters built in the
 * constructor. Parsing tracks which keys were present in an Int mask. A complete object goes
 * straight to the primary constructor, while a partial one goes through a reflectively found
 * constructor that applies defaults, cached in a volatile field. Writing emits the keys in the
 * same order as the options table.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitListEntryWithReferencesTransitRouteJsonAdapter(moshi: Moshi) :
    JsonAdapter<TransitListEntryWithReferencesTransitRoute>() {
    /**
     * The positions in this table are the numbers matched by the when in fromJson, so both must
     * change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("list", "outOfRange",
        "limitExceeded", "references", "class")

    private val nullableListOfTransitRouteAdapter:
        JsonAdapter<List<TransitRoute>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TransitRoute::class.java),
            emptySet(), "list")

    /**
     * One nullable Boolean adapter is reused for outOfRange and limitExceeded.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "outOfRange")

    private val nullableTransitReferencesAdapter: JsonAdapter<TransitReferences?> =
        moshi.adapter(TransitReferences::class.java, emptySet(), "references")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "propertyClass")

    /**
     * This field is null until the first partial object is parsed. The volatile write publishes
     * the found constructor to other threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef:
        Constructor<TransitListEntryWithReferencesTransitRoute>? = null

    /**
     * Capacity 64 fits the text exactly: 21 characters of prefix, 42 of class name and one closing
     * parenthesis.
     */
    override fun toString(): String = buildString(
            capacity = 64
    ) {
        append("GeneratedJsonAdapter(")
        append("TransitListEntryWithReferencesTransitRoute")
        append(')')
    }

    override fun fromJson(reader: JsonReader): TransitListEntryWithReferencesTransitRoute {
        var list: List<TransitRoute>? = null
        var outOfRange: Boolean? = null
        var limitExceeded: Boolean? = null
        var references: TransitReferences? = null
        var propertyClass: String? = null
        // Bits 0 to 4 stand for list, outOfRange, limitExceeded, references and class. A bit is
        // cleared when its key is read, even when the value is JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    list = nullableListOfTransitRouteAdapter.fromJson(reader)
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
                    // Unknown keys are consumed name and value together, so they are ignored
                    // rather than failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with bits 0 to 4 cleared, meaning all five keys were read and no default is
        // needed.
        if (mask0 == -32) {
            return TransitListEntryWithReferencesTransitRoute(
                list,
                outOfRange,
                limitExceeded,
                references,
                propertyClass
            )
        }
        // The defaults constructor receives the mask and a null marker; any bit still set makes
        // that parameter use its default. For example, only outOfRange present gives -1 with bit 1
        // cleared, which is -3.
        val localConstructor = constructorRef
                ?: TransitListEntryWithReferencesTransitRoute::class.java.getDeclaredConstructor(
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

    override fun toJson(writer: JsonWriter, value_: TransitListEntryWithReferencesTransitRoute?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written even for null values; whether a null key reaches the output depends on
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("list")
        nullableListOfTransitRouteAdapter.toJson(writer, value_.list)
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
