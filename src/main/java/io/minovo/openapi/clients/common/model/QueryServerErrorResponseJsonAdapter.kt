/*
 * Converts QueryServerErrorResponse to and from JSON. fromJson reads the five known members
 * through shared adapters and records in a bitmask which ones appeared; that mask picks between
 * the plain constructor and a cached reflective one that fills defaults. toJson writes all five
 * members in fixed order.
 */
package io.minovo.openapi.clients.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QueryServerErrorResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<QueryServerErrorResponse>() {
    /**
     * Index order gives the when cases in fromJson: version 0, status 1, code 2, text 3,
     * currentTime 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "version",
            "status",
            "code",
            "text",
            "currentTime"
    )

    /**
     * Used for both version and code; the last argument only names the property in error messages.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "version")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "status")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "currentTime")

    /**
     * Looked up on the first partial read and then reused; a thread race at worst repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<QueryServerErrorResponse>? = null

    override fun fromJson(reader: JsonReader): QueryServerErrorResponse {
        var version: Int? = null
        var status: String? = null
        var code: Int? = null
        var text: String? = null
        var currentTime: Long? = null
        // All bits start set and reading member n clears bit n. Example: only code and text
        // present clears bits 2 and 3, giving 0xfffffff3.
        var mask0: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unknown name unread, so skip it, then its value; a
                    // repeated known key just overwrites.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    version = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    status = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    code = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    text = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    currentTime = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
            }
        }
        reader.endObject()
        // Only equal when bits 0 to 4 are all cleared, meaning all five members were read.
        if (mask0 == 0xffffffe0.toInt()) {
            return QueryServerErrorResponse(
                    version = version,
                    status = status,
                    code = code,
                    text = text,
                    currentTime = currentTime
            )
        } else {
            // Kotlin's default-arguments constructor: each set mask bit makes that parameter take
            // its declared default, null here, and the marker argument is passed as null.
            val localConstructor: Constructor<QueryServerErrorResponse> = this.constructorRef ?: QueryServerErrorResponse::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Long::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                    version,
                    status,
                    code,
                    text,
                    currentTime,
                    mask0,
                    null
            )
        }
    }

    /**
     * Null values reach the adapters too; whether they are written as JSON null or dropped depends
     * on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: QueryServerErrorResponse?) {
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()

        writer.name("version")
        intAdapter.toJson(writer, value_.version)

        writer.name("status")
        stringAdapter.toJson(writer, value_.status)

        writer.name("code")
        intAdapter.toJson(writer, value_.code)

        writer.name("text")
        stringAdapter.toJson(writer, value_.text)

        writer.name("currentTime")
        longAdapter.toJson(writer, value_.currentTime)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QueryServerErrorResponse)"
}
