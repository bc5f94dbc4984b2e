/*
 * Reads and writes ScheduleForStopOTPMethodResponse as a JSON object through Moshi. fromJson reads
 * keys in any order, stores each into a local, and clears one mask bit per key it sees. The mask
 * then picks the constructor: the direct one when all six keys were present, or otherwise a
 * reflectively found default-argument constructor that is kept in constructorRef for later calls.
 * toJson writes the six properties in a fixed order through the delegate adapters built when the
 * adapter is constructed.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScheduleForStopOTPMethodResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ScheduleForStopOTPMethodResponse>() {
    /**
     * selectName returns the position of a matched key in this list, so the order must match the
     * when branches 0 to 5 below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currentTime", "version", "status", "code",
            "text", "data")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "currentTime")

    /**
     * Used for both version and code, because both fields are nullable Ints.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "version")

    private val statusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java, emptySet(), "status")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "text")

    private val transitScheduleAdapter: JsonAdapter<TransitEntryWithReferencesTransitSchedule?> = moshi.adapter(TransitEntryWithReferencesTransitSchedule::class.java, emptySet(), "data")

    /**
     * Left null until a JSON object without every key is first parsed; volatile so other threads
     * see the cached value, and a race costs at most a repeated lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ScheduleForStopOTPMethodResponse>? = null

    /**
     * Capacity 54 equals the final length: the 21-character prefix, the 32-character class name
     * and the closing parenthesis.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("ScheduleForStopOTPMethodResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ScheduleForStopOTPMethodResponse {
        var currentTime: Long? = null
        var version: Int? = null
        var status: Status? = null
        var code: Int? = null
        var text: String? = null
        var data: TransitEntryWithReferencesTransitSchedule? = null
        // Starts as -1 with every bit set; reading key n clears bit n, so any of the six low bits
        // still set names a key that was absent.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options return -1; the name and its entire value, however deeply
                    // nested, are discarded so that parsing continues.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If a key occurs twice, the later value wins, and clearing an already cleared
                    // bit leaves the mask unchanged.
                    currentTime = longAdapter.fromJson(reader)
                    mask = mask and 0x01.inv()
                }
                1 -> {
                    version = intAdapter.fromJson(reader)
                    mask = mask and 0x02.inv()
                }
                2 -> {
                    status = statusAdapter.fromJson(reader)
                    mask = mask and 0x04.inv()
                }
                3 -> {
                    code = intAdapter.fromJson(reader)
                    mask = mask and 0x08.inv()
                }
                4 -> {
                    text = stringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    data = transitScheduleAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // Equal to 0xffffffc0 only when bits 0 to 5 are all cleared, meaning all six keys were
        // read. Example: a body holding only currentTime and code gives 0xfffffff6, so the
        // reflective path is taken.
        return if (mask == 0xffffffc0.toInt()) {
            ScheduleForStopOTPMethodResponse(
                    currentTime = currentTime,
                    version = version,
                    status = status,
                    code = code,
                    text = text,
                    data = data
            )
        } else {
            // The looked-up signature is the six field types, then an Int mask where a set bit
            // selects the property default, then a marker argument that is passed as null. Because
            // every default is null, the result matches what the locals already hold.
            val localConstructor: Constructor<ScheduleForStopOTPMethodResponse> = this.constructorRef ?:
            ScheduleForStopOTPMethodResponse::class.java.getDeclaredConstructor(java.lang.Long::class.java,
                    java.lang.Integer::class.java, Status::class.java, java.lang.Integer::class.java,
                    String::class.java, TransitEntryWithReferencesTransitSchedule::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                    currentTime,
                    version,
                    status,
                    code,
                    text,
                    data,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ScheduleForStopOTPMethodResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six keys are always emitted in the order listed in options, each with its current
        // value, null included.
        writer.beginObject()
        writer.name("currentTime")
        longAdapter.toJson(writer, value_.currentTime)
        writer.name("version")
        intAdapter.toJson(writer, value_.version)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("data")
        transitScheduleAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
