/*
 * Converts a MultiRouteDetailsMethodResponse to and from a JSON object with six keys, each handled
 * by a Moshi adapter for its type. fromJson reads the keys in any order into locals and tracks the
 * keys it has seen in a bitmask. It builds the object with the primary constructor when all six
 * appeared, and with the reflective defaults constructor otherwise. Because every property
 * defaults to null, both paths yield null for a missing key. toJson writes all six keys in
 * declaration order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MultiRouteDetailsMethodResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MultiRouteDetailsMethodResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("currentTime", "version", "status",
            "code", "text", "data")

    private val currentTimeAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "currentTime")

    /**
     * Shared by version and code, which are both nullable Int; the boxed javaObjectType lets a
     * JSON null through as null.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "version")

    private val statusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java,
            emptySet(), "status")

    private val textAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "text")

    private val dataAdapter: JsonAdapter<TransitListEntryWithReferencesTransitRouteDetails?> =
            moshi.adapter(TransitListEntryWithReferencesTransitRouteDetails::class.java,
            emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<MultiRouteDetailsMethodResponse>? = null

    override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("MultiRouteDetailsMethodResponse")
            .append(')') }

    override fun fromJson(reader: JsonReader): MultiRouteDetailsMethodResponse {
        var currentTime: Long? = null
        var version: Int? = null
        var status: Status? = null
        var code: Int? = null
        var text: String? = null
        var `data`: TransitListEntryWithReferencesTransitRouteDetails? = null
        // Bit i starts set and is cleared when key i of options is read; six keys use the low six
        // bits. A repeated key overwrites the earlier value and leaves the bit cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    currentTime = currentTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    version = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    status = statusAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // Index 3 reuses integerAdapter; only the target variable and the mask bit
                    // differ from the version branch.
                    code = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    text = textAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    `data` = dataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: a response carrying only status and data leaves mask0 as -1 and ~4 and ~32,
        // which is 0xffffffdb, not 0xffffffc0. The reflective path then runs with bits 0, 1, 3 and
        // 4 still set.
        if (mask0 == 0xffffffc0.toInt()) {
            return MultiRouteDetailsMethodResponse(
                currentTime = currentTime,
                version = version,
                status = status,
                code = code,
                text = text,
                `data` = `data`
            )
        } else {
            // The parameter types must match the Kotlin defaults constructor exactly: boxed types
            // for the nullable Long and Int properties, then the mask int and the marker. The
            // lookup happens once and is then cached in constructorRef.
            val localConstructor: Constructor<MultiRouteDetailsMethodResponse> = constructorRef ?:
                    MultiRouteDetailsMethodResponse::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                    Int::class.javaObjectType, Status::class.java, Int::class.javaObjectType,
                    String::class.java, TransitListEntryWithReferencesTransitRouteDetails::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it }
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

    override fun toJson(writer: JsonWriter, value_: MultiRouteDetailsMethodResponse?) {
        // A null response object is rejected here; wrapping the adapter with nullSafe() writes
        // null as JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentTime")
        currentTimeAdapter.toJson(writer, value_.currentTime)
        writer.name("version")
        integerAdapter.toJson(writer, value_.version)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("code")
        integerAdapter.toJson(writer, value_.code)
        writer.name("text")
        textAdapter.toJson(writer, value_.text)
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
