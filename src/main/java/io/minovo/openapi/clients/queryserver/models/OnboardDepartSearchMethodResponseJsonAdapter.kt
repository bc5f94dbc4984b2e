/*
 * Reads and writes OnboardDepartSearchMethodResponse as a JSON object keyed currentTime, version,
 * status, code, text and data, using nullable Moshi adapters fetched once when the adapter is
 * built. Every field is optional, so fromJson never throws for a missing key; it only records in a
 * bit mask which keys appeared. When all six appeared, it calls the constructor directly.
 * Otherwise it uses a cached reflective constructor that takes the mask and fills the absent
 * fields from the class's defaults. toJson writes all six keys in a fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OnboardDepartSearchMethodResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OnboardDepartSearchMethodResponse>() {
    /**
     * A key's index in this list is both the selectName result and its mask bit number, from
     * currentTime at 0 up to data at 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currentTime", "version",
        "status", "code", "text", "data")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "currentTime")

    /**
     * Shared by version and code.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "version")

    private val nullableStatusAdapter: JsonAdapter<Status?> =
            moshi.adapter(Status::class.java, emptySet(), "status")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "text")

    private val nullableTransitListEntryWithReferencesTransitVehicleAdapter: JsonAdapter<TransitListEntryWithReferencesTransitVehicle?>
            = moshi.adapter(TransitListEntryWithReferencesTransitVehicle::class.java, emptySet(), "data")

    /**
     * Caches the defaults constructor; a race on first use only repeats an identical lookup.
     */
    @Volatile
    private var constructorRef: Constructor<OnboardDepartSearchMethodResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(OnboardDepartSearchMethodResponse)"

    override fun fromJson(reader: JsonReader): OnboardDepartSearchMethodResponse {
        var currentTime: Long? = null
        var version: Int? = null
        var status: Status? = null
        var code: Int? = null
        var text: String? = null
        var data: TransitListEntryWithReferencesTransitVehicle? = null
        // Starts with all bits set, and each key read clears its bit even when the value is null.
        // So an explicit null overrides a default, while an absent key keeps it.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    currentTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    version = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    status = nullableStatusAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    code = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    data = nullableTransitListEntryWithReferencesTransitVehicleAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
            }
        }
        reader.endObject()
        // -1 xor 0b111111 is the mask with bits 0 to 5 cleared, meaning all keys were present. For
        // example, {"currentTime":5,"text":"a"} clears bits 0 and 4 and leaves bits 1, 2, 3 and 5
        // set. So version, status, code and data come from their defaults.
        if (mask0 == 0xffffffff.toInt() xor 0b111111) {
            return OnboardDepartSearchMethodResponse(
                    currentTime,
                    version,
                    status,
                    code,
                    text,
                    data
            )
        } else {
            val localConstructor: Constructor<OnboardDepartSearchMethodResponse> =
                    this.constructorRef ?:
            run {
                // This is the synthetic default-arguments constructor: the six boxed field types,
                // then the int mask and a marker argument that is passed as null.
                val constructorAOnboardDepartSearchMethodResponse:
                        Constructor<OnboardDepartSearchMethodResponse> =
                        OnboardDepartSearchMethodResponse::class.java.getDeclaredConstructor(
                                Long::class.javaObjectType,
                                Int::class.javaObjectType,
                                Status::class.java,
                                Int::class.javaObjectType,
                                String::class.java,
                                TransitListEntryWithReferencesTransitVehicle::class.java,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructorAOnboardDepartSearchMethodResponse
                constructorAOnboardDepartSearchMethodResponse
            }
            // Nulls passed for fields whose mask bit is set are replaced by their defaults.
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
    }

    override fun toJson(writer: JsonWriter, value: OnboardDepartSearchMethodResponse?) {
        // Rejects a null model; nullable use goes through nullSafe().
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Null fields are written too; whether a null pair appears in the output depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("currentTime")
        this.nullableLongAdapter.toJson(writer, value.currentTime)
        writer.name("version")
        this.nullableIntAdapter.toJson(writer, value.version)
        writer.name("status")
        this.nullableStatusAdapter.toJson(writer, value.status)
        writer.name("code")
        this.nullableIntAdapter.toJson(writer, value.code)
        writer.name("text")
        this.nullableStringAdapter.toJson(writer, value.text)
        writer.name("data")
        this.nullableTransitListEntryWithReferencesTransitVehicleAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
