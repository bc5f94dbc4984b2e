/*
 * Converts ReverseGeocodeResponse to and from a JSON object with six named fields, and passes each
 * value to a Moshi adapter obtained once in the constructor. fromJson matches names against a
 * fixed option table and records in a bit mask which fields appeared. It then calls the primary
 * constructor if every field appeared, or otherwise a reflected defaults constructor cached in
 * constructorRef. toJson writes all six names in one fixed order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReverseGeocodeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ReverseGeocodeResponse>() {
    /**
     * selectName returns indexes 0 to 5 in this order, and the when branches and mask bits in
     * fromJson depend on that order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("version", "status", "code", "text", "currentTime", "data")

    /**
     * Shared by version and code, which are both read and written as boxed Int.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "version")

    private val statusAdapter: JsonAdapter<ReverseGeocodeResponse.Status> =
        moshi.adapter(ReverseGeocodeResponse.Status::class.java, emptySet(), "status")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "text")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "currentTime")

    private val dataAdapter: JsonAdapter<ReverseGeocodeData> =
        moshi.adapter(ReverseGeocodeData::class.java, emptySet(), "data")

    /**
     * Looked up on the first read that lacks a field and reused after that; concurrent first reads
     * may each do the lookup, and the last stored reference is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ReverseGeocodeResponse>? = null

    override fun fromJson(reader: JsonReader): ReverseGeocodeResponse {
        reader.beginObject()
        // Each field that was read clears its bit; the defaults constructor fills in the rest.
        var mask = -1
        var version: Int? = null
        var status: ReverseGeocodeResponse.Status? = null
        var code: Int? = null
        var text: String? = null
        var currentTime: Long? = null
        var data: ReverseGeocodeData? = null
        // A field given as JSON null still clears its bit, so null is passed instead of the
        // default; a repeated name keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    version = intAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    status = statusAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    code = intAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    text = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    currentTime = longAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    data = dataAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with the low six bits cleared, which means every field was present. If only
        // version and data appear, mask is -1 & ~1 & ~0x20 = -34, so bits 1 to 4 stay set and the
        // defaults constructor uses defaults for status, code, text and currentTime.
        if (mask == -64) {
            return ReverseGeocodeResponse(
                version = version,
                status = status,
                code = code,
                text = text,
                currentTime = currentTime,
                data = data
            )
        }
        val localConstructor: Constructor<ReverseGeocodeResponse> = this.constructorRef
            ?: ReverseGeocodeResponse::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                ReverseGeocodeResponse.Status::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Long::class.javaObjectType,
                ReverseGeocodeData::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Arguments follow the reflected signature: the six fields, then the mask, then null for
        // the marker parameter.
        return localConstructor.newInstance(version, status, code, text, currentTime, data, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ReverseGeocodeResponse?) {
        // A null value throws instead of being written as JSON null, so callers that need nullable
        // values wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        intAdapter.toJson(writer, value.version)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("currentTime")
        longAdapter.toJson(writer, value.currentTime)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 44 is the exact length: 21 for the prefix, 22 for the type name and 1 for the
        // closing parenthesis.
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("ReverseGeocodeResponse").append(')')
        }
    }
}
