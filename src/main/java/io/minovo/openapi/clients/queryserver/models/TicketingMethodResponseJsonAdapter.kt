/*
 * Converts TicketingMethodResponse to and from JSON with Moshi. fromJson matches each key against
 * a fixed name table and reads the value with a per-type delegate adapter. For every key it sees,
 * it clears one bit in a mask. After the object ends, the mask selects either the plain
 * constructor or a cached reflective constructor that gives unseen properties their Kotlin
 * defaults. toJson writes all six properties in a fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A generated `JsonAdapter` for [TicketingMethodResponse].
 */
class TicketingMethodResponseJsonAdapter(moshi : Moshi) : JsonAdapter<TicketingMethodResponse>() {

    /**
     * This order fixes the indices that selectName returns, from currentTime at 0 to data at 5,
     * and the when branches in fromJson rely on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currentTime", "version", "status", "code", "text", "data")

    private val longAdapter: JsonAdapter<kotlin.Long?> = moshi.adapter(kotlin.Long::class.javaObjectType, emptySet(), "currentTime")

    /**
     * The same Int adapter reads and writes both version and code.
     */
    private val intAdapter: JsonAdapter<kotlin.Int?> = moshi.adapter(kotlin.Int::class.javaObjectType, emptySet(), "version")

    private val statusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java, emptySet(), "status")

    private val stringAdapter : JsonAdapter<kotlin.String?> = moshi.adapter(kotlin.String::class.java, emptySet(), "text")

    private val transitAdapter : JsonAdapter<TransitEntryWithReferencesTransitTicketing?> = moshi.adapter(TransitEntryWithReferencesTransitTicketing::class.java, emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<TicketingMethodResponse>? = null

    override fun fromJson(reader: JsonReader): TicketingMethodResponse? {
        var currentTime: kotlin.Long? = null
        var version: kotlin.Int? = null
        var status: Status? = null
        var text: kotlin.String? = null
        var code: kotlin.Int? = null
        var data: TransitEntryWithReferencesTransitTicketing? = null
        // Starts as all ones, and each key read clears its bit (0x1 for currentTime up to 0x20 for
        // data), so a bit still set marks a property absent from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    currentTime = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    version = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    status = statusAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    code = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    text = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    data = transitAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Keys outside the table are dropped together with their values and leave the
                    // mask unchanged, so extra JSON fields are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When all six keys are seen, the low six bits are cleared: -1 without 0x3F is
        // ...11000000, which is -64. Every value then came from the JSON, and the ordinary
        // constructor is enough.
        return if (mask0 == -64) {
            TicketingMethodResponse(
                    currentTime = currentTime,
                    version = version,
                    status = status,
                    code = code,
                    text = text,
                    data = data
            )
        } else {
            // Otherwise some key was missing. For example, JSON with only text gives -1 without
            // 0x10, which is -17. The synthetic constructor, which takes the fields plus an int
            // mask and a marker, is looked up once by its parameter list and stored in
            // constructorRef.
            val localConstructor: Constructor<TicketingMethodResponse> = this.constructorRef ?: TicketingMethodResponse::class.java.getDeclaredConstructor(kotlin.Long::class.javaObjectType, kotlin.Int::class.javaObjectType, Status::class.java, kotlin.Int::class.javaObjectType, kotlin.String::class.java, TransitEntryWithReferencesTransitTicketing::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                this@TicketingMethodResponseJsonAdapter.constructorRef = this
            }
            // Each bit still set in mask0 tells the constructor to use that parameter's declared
            // default instead of the null passed here; the final null fills the marker slot.
            localConstructor.newInstance(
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
    }

    override fun toJson(writer: JsonWriter, value: TicketingMethodResponse?) {
        // Null is rejected rather than written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Every name is written even when its value is null; how a null value appears depends on
        // the delegate adapter and the writer's settings.
        writer.name("currentTime")
        longAdapter.toJson(writer, value.currentTime)
        writer.name("version")
        intAdapter.toJson(writer, value.version)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("data")
        transitAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(45).append("GeneratedJsonAdapter(").append("TicketingMethodResponse").append(')').toString()
    }
}
