/*
 * Converts RouteDetailsForStopMethodResponse to and from a JSON object with Moshi, using adapters
 * resolved once per Moshi instance for its six keys. fromJson scans keys in any order and skips
 * unknown ones. It clears one mask bit per key found. That mask chooses between the plain
 * constructor and a reflectively found default-arguments constructor. toJson writes all six keys
 * in a fixed order, naming each one even when its value is null.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RouteDetailsForStopMethodResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<RouteDetailsForStopMethodResponse>() {
    /**
     * Indexes 0 to 5 from selectName follow this key order, and they map both to the branches of
     * fromJson and to mask bits 0 to 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currentTime", "version",
            "status", "code", "text", "data")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            setOf(), "currentTime")
    /**
     * This one adapter serves both version and code, since both are nullable Ints.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            setOf(), "version")
    private val nullableStatusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java,
            setOf(), "status")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            setOf(), "text")
    private val nullableTransitListEntryWithReferencesTransitRouteAdapter:
            JsonAdapter<TransitListEntryWithReferencesTransitRoute?> =
            moshi.adapter(TransitListEntryWithReferencesTransitRoute::class.java, setOf(),
            "data")

    /**
     * Filled lazily and reused across calls. The parameter types passed to getDeclaredConstructor
     * must list the six field types in declaration order, then the Int mask and the marker type,
     * or the lookup throws NoSuchMethodException. Concurrent first calls may each look it up, and
     * the last one stored is kept.
     */
    @Volatile
    private var cachedConstructor: Constructor<RouteDetailsForStopMethodResponse>? = null

    override fun fromJson(reader: JsonReader): RouteDetailsForStopMethodResponse {
        var currentTime: Long? = null
        var version: Int? = null
        var status: Status? = null
        var code: Int? = null
        var text: String? = null
        var data: TransitListEntryWithReferencesTransitRoute? = null
        // All 32 bits start set. Bit 0 is currentTime, followed by version, status, code and text,
        // up to bit 5 for data. Each branch clears its bit even when the JSON value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    currentTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    version = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    status = nullableStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    code = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    text = stringAdapter.fromJson(reader)
                    // 0xffffffef clears bit 4, the text bit, leaving the other bits as they were.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    data = nullableTransitListEntryWithReferencesTransitRouteAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue skips a nested object or array whole, so an unknown key with a
                    // structured value does not throw off the reader's position.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All six keys seen leaves the low six bits clear: -1 with bits 0 to 5 cleared is
        // 0xffffffc0.
        return if (mask0 == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            RouteDetailsForStopMethodResponse(currentTime, version, status, code, text,
                    data)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<RouteDetailsForStopMethodResponse> =
                    this.cachedConstructor ?:
                    RouteDetailsForStopMethodResponse::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType, Int::class.javaObjectType, Status::class.java,
                    Int::class.javaObjectType, String::class.java,
                    TransitListEntryWithReferencesTransitRoute::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.cachedConstructor = it }
            // Worked case: the input {"code":3,"text":"x"} clears bits 3 and 4, giving 0xffffffe7.
            // Bits 0, 1, 2 and 5 stay set, so currentTime, version, status and data take their
            // default null. The final null fills the marker parameter.
            localConstructor.newInstance(currentTime, version, status, code, text, data, mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RouteDetailsForStopMethodResponse?) {
        if (value_ == null) {
            // Null input is rejected here; an adapter wrapped with nullSafe() handles null before
            // this method is reached.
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
        stringAdapter.toJson(writer, value_.text)
        writer.name("data")
        nullableTransitListEntryWithReferencesTransitRouteAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * A capacity of 55 equals the 21 + 33 + 1 characters of the label, so the builder does not
     * need to grow.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("RouteDetailsForStopMethodResponse").append(')')
    }
}
