/*
 * Converts PlanTripResponse to and from JSON through Moshi. fromJson matches each key by index
 * through options and hands the value to a per-type adapter. It also clears one bit of mask0 for
 * each key it sees. If all six keys appear, the primary constructor is called directly; otherwise
 * a reflective default-argument constructor takes the mask so that unseen properties get their
 * declared defaults. toJson hands all six properties to their adapters under fixed names and in a
 * fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlanTripResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlanTripResponse>() {
    /**
     * The index of each name here is the branch number in fromJson, so reordering this list
     * changes which property a key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currentTime", "version",
            "status", "code", "text", "data")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "currentTime")

    /**
     * This adapter is shared by version and code, since both are nullable Int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "version")

    private val nullableStatusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java,
            emptySet(), "status")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "text")

    private val nullableTransitEntryWithReferencesResponseAdapter:
            JsonAdapter<TransitEntryWithReferencesResponse?> =
            moshi.adapter(TransitEntryWithReferencesResponse::class.java, emptySet(), "data")

    /**
     * The constructor is looked up lazily and cached; Volatile makes a stored value visible to
     * other threads, and two threads racing may both look it up and store equal results.
     */
    @Volatile
    private var constructorRef: Constructor<PlanTripResponse>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PlanTripResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): PlanTripResponse {
        var currentTime: Long? = null
        var version: Int? = null
        var status: Status? = null
        var code: Int? = null
        var text: String? = null
        var data: TransitEntryWithReferencesResponse? = null
        // Starts with every bit set. Bit i stands for property i and is cleared when key i
        // appears, even if its value is JSON null. For example, input with only "status" and
        // "data" clears 0x4 and 0x20, giving 0xffffffdb.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    currentTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    version = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    status = nullableStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    code = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    data = nullableTransitEntryWithReferencesResponseAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                -1 -> {
                    // Unknown keys are dropped with their values, so extra server fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every property was read, so no default values are needed
        if (mask0 == 0xffffffc0.toInt()) {
            // 0xffffffc0 has only the low six bits cleared, one for each property.
            return PlanTripResponse(
                currentTime = currentTime,
                version = version,
                status = status,
                code = code,
                text = text,
                data = data
            )
        }
        // Kotlin's default-argument constructor takes the six values, then an int mask in which a
        // set bit means the declared default (null here) is used, then a marker parameter.
        val localConstructor = constructorRef ?:
                PlanTripResponse::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    Int::class.javaObjectType,
                    Status::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    TransitEntryWithReferencesResponse::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
        return localConstructor.newInstance(
            currentTime,
            version,
            status,
            code,
            text,
            data,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlanTripResponse?) {
        if (value_ == null) {
            // A null value is rejected rather than written, so callers needing null support must
            // wrap the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentTime")
        nullableLongAdapter.toJson(writer, value_.currentTime)
        writer.name("version")
        nullableIntAdapter.toJson(writer, value_.version)
        writer.name("status")
        nullableStatusAdapter.toJson(writer, value_.status)
        writer.name("code")
        nullableIntAdapter.toJson(writer, value_.code)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("data")
        nullableTransitEntryWithReferencesResponseAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
