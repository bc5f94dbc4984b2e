/*
 * Converts Response to and from a JSON object with Moshi, handing each of the four keys to an
 * adapter that is resolved once from the Moshi instance at construction. fromJson reads keys in
 * any order and skips unknown ones. It records in a bitmask which of the four keys appeared. That
 * mask decides whether the plain constructor or a reflectively found default-arguments constructor
 * builds the result. toJson writes the four keys back in declaration order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResponseJsonAdapter(moshi: Moshi) : JsonAdapter<Response>() {
    /**
     * The key order here fixes the indexes 0 to 3 that selectName returns, which the when branches
     * in fromJson depend on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("requestParameters", "plan",
            "metadata", "error")
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), setOf(), "requestParameters")
    private val nullableTripPlanAdapter: JsonAdapter<TripPlan?> =
            moshi.adapter(TripPlan::class.java, setOf(), "plan")
    private val nullableApiTripSearchMetadataAdapter: JsonAdapter<ApiTripSearchMetadata?> =
            moshi.adapter(ApiTripSearchMetadata::class.java, setOf(), "metadata")
    private val nullablePlannerErrorAdapter: JsonAdapter<PlannerError?> =
            moshi.adapter(PlannerError::class.java, setOf(), "error")

    /**
     * Looked up only on the first input that lacks a key, then reused; concurrent first calls may
     * each look it up, and the last one stored is kept.
     */
    @Volatile
    private var cachedConstructor: Constructor<Response>? = null

    override fun fromJson(reader: JsonReader): Response {
        var requestParameters: Map<String, String>? = null
        var plan: TripPlan? = null
        var metadata: ApiTripSearchMetadata? = null
        var error: PlannerError? = null
        // Starts with all bits set. Each key found clears its bit, from bit 0 for
        // requestParameters up to bit 3 for error. A key present with a JSON null still clears its
        // bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    requestParameters = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    plan = nullableTripPlanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    metadata = nullableApiTripSearchMetadataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    error = nullablePlannerErrorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only when all four keys appeared are the low four bits all clear, which gives
        // 0xfffffff0.
        return if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Response(requestParameters, plan, metadata, error)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Response> = this.cachedConstructor ?:
                    Response::class.java.getDeclaredConstructor(Map::class.java, TripPlan::class.java,
                    ApiTripSearchMetadata::class.java, PlannerError::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
            // Set bits in mask0 tell the constructor which arguments take their defaults. With
            // only "plan" in the input, mask0 is 0xfffffffd, so requestParameters, metadata and
            // error fall back to their default null. The trailing null fills the marker parameter.
            localConstructor.newInstance(requestParameters, plan, metadata, error, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Response?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("requestParameters")
        // Every key is named, null fields included; whether a null field actually appears in the
        // output depends on the writer's serializeNulls setting.
        nullableMapOfStringStringAdapter.toJson(writer, value_.requestParameters)
        writer.name("plan")
        nullableTripPlanAdapter.toJson(writer, value_.plan)
        writer.name("metadata")
        nullableApiTripSearchMetadataAdapter.toJson(writer, value_.metadata)
        writer.name("error")
        nullablePlannerErrorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }

    /**
     * A capacity of 30 equals the 21 + 8 + 1 characters of the label, so the builder does not need
     * to grow.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Response").append(')')
    }
}
