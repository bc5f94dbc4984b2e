/*
 * Converts StopsForLocationResponse to and from JSON with Moshi. fromJson matches each key against
 * a fixed name table and hands each value to a per-type delegate adapter, recording in a bitmask
 * which fields appeared. toJson writes all six fields in the same order. When some field is
 * missing, a reflected defaults constructor is used, looked up once and cached in a shared field.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StopsForLocationResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<StopsForLocationResponse>() {
    /**
     * Index order must match the when branches in fromJson: index 0 is currentTime and index 5 is
     * data.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currentTime", "version",
            "status", "code", "text", "data")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "currentTime")

    /**
     * Shared by version and code, since both are nullable Int.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "version")

    private val statusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java, emptySet(),
            "status")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "text")

    private val dataAdapter: JsonAdapter<TransitListEntryWithReferencesTransitStop?> =
            moshi.adapter(TransitListEntryWithReferencesTransitStop::class.java, emptySet(),
            "data")

    @Volatile
    private var constructorRef: Constructor<StopsForLocationResponse>? = null

    /**
     * 46 is only a capacity hint for the builder.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("StopsForLocationResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): StopsForLocationResponse {
        var currentTime: Long? = null
        var version: Int? = null
        var status: Status? = null
        var code: Int? = null
        var text: String? = null
        var `data`: TransitListEntryWithReferencesTransitStop? = null
        // Each property read from the JSON clears its bit; set bits select the constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    currentTime = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    version = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    status = statusAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    code = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    text = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    `data` = dataAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                -1 -> {
                    // Index -1 means the key is not in options; skipping both the name and the
                    // value keeps the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All bits set except the low six means all six keys were read. For example, JSON lacking
        // "text" leaves bit 0x10 set, giving 0xffffffd0, so the else branch runs.
        if (mask0 == 0xffffffc0.toInt()) {
            return StopsForLocationResponse(
                    currentTime = currentTime,
                    version = version,
                    status = status,
                    code = code,
                    text = text,
                    `data` = `data`
            )
        } else {
            // This is the synthetic constructor: the six values, then the mask, whose set bits
            // make it apply each parameter's declared default, then a marker parameter.
            val localConstructor = constructorRef ?:
                    StopsForLocationResponse::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                    Int::class.javaObjectType, Status::class.java, Int::class.javaObjectType,
                    String::class.java, TransitListEntryWithReferencesTransitStop::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it
            }
            // Passing null for the marker slot is enough; missing fields get their defaults from
            // the mask bits.
            return localConstructor.newInstance(
                    currentTime,
                    version,
                    status,
                    code,
                    text,
                    `data`,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: StopsForLocationResponse?) {
        // Nullable use must go through a nullSafe wrapper, which handles null before this adapter
        // runs.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Each name is written even when the property is null; whether a null value then appears
        // is up to the delegate and the writer settings.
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
        dataAdapter.toJson(writer, value_.`data`)
        writer.endObject()
    }
}
