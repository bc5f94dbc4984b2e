/*
 * Converts TransitTripStopTime to and from a JSON object with ten named properties, using one
 * Moshi adapter per value type. fromJson reads keys in any order into local variables and records
 * in a bit mask which keys were present. If every key was present, it calls the constructor
 * directly. Otherwise it reflectively calls Kotlin's default-argument constructor with that mask,
 * so absent properties get their declared defaults. toJson writes all ten properties in a fixed
 * order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @see TransitTripStopTime
 */
internal class TransitTripStopTimeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TransitTripStopTime>() {
    /**
     * The position of each name here is the index selectName returns, which is both the
     * when-branch number and the mask bit in fromJson; reordering or inserting a name requires
     * renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("stopId", "stopHeadsign", "arrivalTime",
            "departureTime", "predictedArrivalTime", "predictedDepartureTime", "uncertain", "requiresBooking",
            "stopSequence", "shapeDistTraveled")

    /**
     * One String adapter serves both stopId and stopHeadsign; the trailing name is only passed to
     * Moshi for reporting.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "stopId")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "arrivalTime")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "uncertain")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "stopSequence")

    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "shapeDistTraveled")

    /**
     * Caches the reflective default-argument constructor after its first lookup. Concurrent first
     * calls may each look it up, but they store an equivalent constructor, so the only cost is a
     * repeated lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TransitTripStopTime>? = null

    override fun fromJson(reader: JsonReader): TransitTripStopTime {
        // Starts with all 32 bits set; bit i is cleared when option i is read, so a set bit among
        // bits 0–9 means that property was absent and should take its default.
        var mask0 = -1
        reader.beginObject()
        var stopId: String? = null
        var stopHeadsign: String? = null
        var arrivalTime: Long? = null
        var departureTime: Long? = null
        var predictedArrivalTime: Long? = null
        var predictedDepartureTime: Long? = null
        var uncertain: Boolean? = null
        var requiresBooking: Boolean? = null
        var stopSequence: Int? = null
        var shapeDistTraveled: Double? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognised key has its name and whole value skipped, nested objects
                    // included, so extra server fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    stopId = stringAdapter.fromJson(reader)
                    // A present key clears its bit even if the value read is null, so an explicit
                    // null replaces the default rather than falling back to it. A repeated key
                    // overwrites the earlier value.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    stopHeadsign = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    arrivalTime = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    departureTime = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    predictedArrivalTime = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    predictedDepartureTime = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    uncertain = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    requiresBooking = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    stopSequence = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    shapeDistTraveled = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 is the mask with exactly bits 0–9 cleared, meaning all ten keys were seen.
        // For {"stopId":"A","arrivalTime":5} the mask is 0xfffffffa, so this test fails and eight
        // parameters take defaults.
        if (mask0 == 0xfffffc00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TransitTripStopTime(
                stopId = stopId,
                stopHeadsign = stopHeadsign,
                arrivalTime = arrivalTime,
                departureTime = departureTime,
                predictedArrivalTime = predictedArrivalTime,
                predictedDepartureTime = predictedDepartureTime,
                uncertain = uncertain,
                requiresBooking = requiresBooking,
                stopSequence = stopSequence,
                shapeDistTraveled = shapeDistTraveled
            )
        } else {
            // Looks up the constructor Kotlin emits for default arguments: the ten property types,
            // then an int mask, then the DefaultConstructorMarker type. The boxed javaObjectType
            // classes must match the nullable parameter types, or the lookup throws
            // NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: TransitTripStopTime::class.java
                    .getDeclaredConstructor(String::class.java, String::class.java,
                    Long::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType,
                    Long::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                    Int::class.javaObjectType, Double::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow constructor order; the mask tells the constructor which slots to
            // replace with defaults, and the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                stopId,
                stopHeadsign,
                arrivalTime,
                departureTime,
                predictedArrivalTime,
                predictedDepartureTime,
                uncertain,
                requiresBooking,
                stopSequence,
                shapeDistTraveled,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TransitTripStopTime?) {
        if (value_ == null) {
            // This adapter rejects a null value itself; callers wanting null output must use the
            // nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property name is written in declaration order. Whether a null value actually
        // appears depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("stopId")
        stringAdapter.toJson(writer, value_.stopId)
        writer.name("stopHeadsign")
        stringAdapter.toJson(writer, value_.stopHeadsign)
        writer.name("arrivalTime")
        longAdapter.toJson(writer, value_.arrivalTime)
        writer.name("departureTime")
        longAdapter.toJson(writer, value_.departureTime)
        writer.name("predictedArrivalTime")
        longAdapter.toJson(writer, value_.predictedArrivalTime)
        writer.name("predictedDepartureTime")
        longAdapter.toJson(writer, value_.predictedDepartureTime)
        writer.name("uncertain")
        booleanAdapter.toJson(writer, value_.uncertain)
        writer.name("requiresBooking")
        booleanAdapter.toJson(writer, value_.requiresBooking)
        writer.name("stopSequence")
        integerAdapter.toJson(writer, value_.stopSequence)
        writer.name("shapeDistTraveled")
        doubleAdapter.toJson(writer, value_.shapeDistTraveled)
        writer.endObject()
    }

    /**
     * 21 + 19 + 1 = 41 characters, so the builder's initial capacity fits the label exactly.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("TransitTripStopTime").append(')')
    }
}
