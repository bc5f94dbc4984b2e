/*
 * Reads and writes VehicleForTripMethodResponse as a JSON object keyed currentTime, version,
 * status, code, text and data, passing each value to a nullable Moshi adapter for its type.
 * fromJson clears one mask bit for each key it sees. It then builds the object directly when all
 * six keys were present, or otherwise through a cached reflective constructor that gives every
 * missing property its default. toJson writes the six names in the order of the options list.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VehicleForTripMethodResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VehicleForTripMethodResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("currentTime", "version",
        "status", "code", "text", "data")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "currentTime")

    /**
     * Serves both version and code, which share the Int type.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "version")

    private val nullableStatusAdapter: JsonAdapter<Status?> =
            moshi.adapter(Status::class.java, emptySet(), "status")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "text")

    private val nullableTransitListEntryWithReferencesTransitVehicleAdapter:
            JsonAdapter<TransitListEntryWithReferencesTransitVehicle?> = moshi.adapter(TransitListEntryWithReferencesTransitVehicle::class.java,
        emptySet(), "data")

    /**
     * Looked up once per adapter instance and then cached; volatile so that other threads see the
     * stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<VehicleForTripMethodResponse>? = null

    /**
     * A capacity of 50 fits the result exactly: 21 characters of prefix, 28 of class name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("VehicleForTripMethodResponse").append(')') }

    override fun fromJson(reader: JsonReader): VehicleForTripMethodResponse {
        var currentTime: Long? = null
        var version: Int? = null
        var status: Status? = null
        var code: Int? = null
        var text: String? = null
        var data:  TransitListEntryWithReferencesTransitVehicle? = null
        // Each bit still set marks a property that was absent and takes its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // The index follows the options order, so data is 5 and clears bit 0x20; a key that
            // appears twice keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    currentTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    version = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    status = nullableStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    code = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    // An explicit JSON null still counts as present: it clears the bit and stores
                    // null, which equals the null default here anyway.
                    text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    data = nullableTransitListEntryWithReferencesTransitVehicleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
            }
        }
        reader.endObject()
        // Six cleared bits leave 0xffffffc0. For input holding only code, only bit 0x08 is
        // cleared, so mask0 is 0xfffffff7 and the reflective path defaults the other five
        // properties.
        return if (mask0 == 0xffffffc0.toInt()) {
            VehicleForTripMethodResponse(
                currentTime = currentTime,
                version = version,
                status = status,
                code = code,
                text = text,
                data = data
            )
        } else {
            // The parameter types must match the constructor exactly, ending with the Int mask and
            // the marker type; getDeclaredConstructor throws if they do not.
            val localConstructor: Constructor<VehicleForTripMethodResponse> = this.constructorRef ?:
                    VehicleForTripMethodResponse::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                         Int::class.javaObjectType, Status::class.java,
                         Int::class.javaObjectType, String::class.java,
                         TransitListEntryWithReferencesTransitVehicle::class.java,
                         Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
            // mask0 goes into the Int slot and null into the marker slot.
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

    /**
     * A null property reaches the writer as null, which Moshi's JsonWriter drops along with its
     * name unless serializeNulls is set.
     */
    override fun toJson(writer: JsonWriter, value_: VehicleForTripMethodResponse?) {
        if (value_ == null) {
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
        nullableTransitListEntryWithReferencesTransitVehicleAdapter.toJson(writer, value_.data)

        writer.endObject()
    }
}
