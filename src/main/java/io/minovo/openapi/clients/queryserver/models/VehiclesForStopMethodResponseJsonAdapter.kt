/*
 * Converts VehiclesForStopMethodResponse to and from a six-key JSON object with Moshi. fromJson
 * matches each key against the options table, passes its value to a per-type adapter built once
 * from the Moshi instance, and clears a bit in a mask for each key seen. When all six were seen it
 * calls the primary constructor; otherwise it calls the Kotlin defaults constructor by reflection,
 * caching it in constructorRef. toJson writes the six keys in a fixed order and throws on a null
 * value.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JsonAdapter for VehiclesForStopMethodResponse
 * 
 */
class VehiclesForStopMethodResponseJsonAdapter (
    moshi: Moshi
) : JsonAdapter<VehiclesForStopMethodResponse>() {

    /**
     * Order matters: selectName returns the position in this list, so 0 is currentTime through 5
     * for data, matching the when branches and the mask bit positions in fromJson.
     */
    private val options = JsonReader.Options.of(
            "currentTime",
            "version",
            "status",
            "code",
            "text",
            "data"
    )

    private val currentTimeAdapter: JsonAdapter<Long?> = moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "currentTime"
    )

    /**
     * Shared by version and code, since both are nullable Int; only version is given as the name
     * here.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "version"
    )

    private val statusAdapter: JsonAdapter<Status?> = moshi.adapter(
            Status::class.java,
            emptySet(),
            "status"
    )

    private val textAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java,
            emptySet(),
            "text"
    )

    private val vehicleAdapter: JsonAdapter<TransitListEntryWithReferencesTransitVehicle?> = moshi.adapter(
            TransitListEntryWithReferencesTransitVehicle::class.java,
            emptySet(),
            "data"
    )

    /**
     * Looked up on first need; Volatile makes a stored value visible to other threads, and
     * concurrent first calls may each look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<VehiclesForStopMethodResponse>? = null

    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("VehiclesForStopMethodResponse")
        append(')')
    }

    override fun fromJson(reader: JsonReader): VehiclesForStopMethodResponse {
        var currentTime: Long? = null
        var version: Int? = null
        var status: Status? = null
        var code: Int? = null
        var text: String? = null
        var data: TransitListEntryWithReferencesTransitVehicle? = null

        // A cleared bit marks a property read from the JSON; set bits tell the
        // synthetic constructor which properties take their default value.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys (index -1) are skipped together with their value, so extra fields in
            // the response do not fail parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    currentTime = currentTimeAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so that property counts as
                    // present and does not take its default.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    version = intAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    status = statusAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    code = intAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    text = textAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    data = vehicleAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
            }
        }
        reader.endObject()

        // -64 is -1 with the low six bits cleared, meaning every key was seen. Example: if only
        // text is missing, mask0 is -64 or 16 = -48, so the reflective path runs.
        return if (mask0 == -64) {
            VehiclesForStopMethodResponse(
                    currentTime = currentTime,
                    version = version,
                    status = status,
                    code = code,
                    text = text,
                    data = data
            )
        } else {
            // Parameter types must match the defaults constructor Kotlin emits: the six
            // properties, then an Int mask, then the marker class, whose argument is passed as
            // null.
            val constructor = constructorRef
                ?: VehiclesForStopMethodResponse::class.java.getDeclaredConstructor(
                Long::class.javaObjectType,
                Int::class.javaObjectType,
                Status::class.java,
                Int::class.javaObjectType,
                String::class.java,
                TransitListEntryWithReferencesTransitVehicle::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            constructor.newInstance(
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

    /**
     * Every key is written in the same order even when its value is null; whether nulls appear in
     * the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: VehiclesForStopMethodResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentTime")
        currentTimeAdapter.toJson(writer, value_.currentTime)

        writer.name("version")
        intAdapter.toJson(writer, value_.version)

        writer.name("status")
        statusAdapter.toJson(writer, value_.status)

        writer.name("code")
        intAdapter.toJson(writer, value_.code)

        writer.name("text")
        textAdapter.toJson(writer, value_.text)

        writer.name("data")
        vehicleAdapter.toJson(writer, value_.data)

        writer.endObject()
    }
}
