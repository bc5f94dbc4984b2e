/*
 * Converts TransitTripDetailsOTP to and from JSON objects with Moshi, handing each field's value
 * to a child adapter taken from the Moshi instance at construction. Reading gathers the nine
 * fields into locals while an int mask records which keys appeared. It then builds the object
 * through the plain constructor when every key was present, and otherwise through the reflective
 * defaults constructor, so absent fields take the class's own defaults. Writing emits the nine
 * keys in a fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TransitTripDetailsOTPJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TransitTripDetailsOTP>() {
    /**
     * selectName returns the index of the matched name in this list, so the order must stay in
     * step with the when branches in fromJson or values land in the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tripId", "serviceDate", "vertex", "vehicle",
        "polyline", "alertIds", "stopTimes", "nextBlockTripId", "mayRequireBooking")

    /**
     * This one String adapter serves tripId, serviceDate, vertex and nextBlockTripId.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "tripId")

    private val vehicleAdapter: JsonAdapter<TransitVehicle?> =
        moshi.adapter(TransitVehicle::class.java, emptySet(), "vehicle")

    private val polylineAdapter: JsonAdapter<TransitPolyline?> =
        moshi.adapter(TransitPolyline::class.java, emptySet(), "polyline")

    private val alertIdsAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "alertIds")

    private val stopTimesAdapter: JsonAdapter<List<TransitTripStopTime>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TransitTripStopTime::class.java), emptySet(),
            "stopTimes")

    private val mayRequireBookingAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "mayRequireBooking")

    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<TransitTripDetailsOTP>? = null

    override fun fromJson(reader: JsonReader): TransitTripDetailsOTP {
        var tripId: String? = null
        var serviceDate: String? = null
        var vertex: String? = null
        var vehicle: TransitVehicle? = null
        var polyline: TransitPolyline? = null
        var alertIds: List<String>? = null
        var stopTimes: List<TransitTripStopTime>? = null
        var nextBlockTripId: String? = null
        var mayRequireBooking: Boolean? = null
        // Every bit starts set and each key read clears its own bit; e.g. reading only tripId and
        // vehicle gives -1 & ~0x1 & ~0x8 = -10.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    tripId = stringAdapter.fromJson(reader)
                    // The bit is cleared even for a JSON null, so an explicit null overrides the
                    // default; a repeated key overwrites the earlier value.
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    serviceDate = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    vertex = stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    vehicle = vehicleAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    polyline = polylineAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    alertIds = alertIdsAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    stopTimes = stopTimesAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    nextBlockTripId = stringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    mayRequireBooking = mayRequireBookingAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // -0x200 is -1 with the nine low bits cleared, reached only when every key appeared at
        // least once.
        if (mask == -0x200) {
            return TransitTripDetailsOTP(
                tripId, serviceDate, vertex, vehicle,
                polyline, alertIds, stopTimes, nextBlockTripId, mayRequireBooking)
        }
        var constructor = constructorRef
        if (constructor == null) {
            // Finds Kotlin's synthetic defaults constructor: the nine field types in declaration
            // order, then the int mask and DefaultConstructorMarker; if the class's parameters
            // change, this list must match or the lookup throws.
            constructor = TransitTripDetailsOTP::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, TransitVehicle::class.java,
                TransitPolyline::class.java, List::class.java, List::class.java, String::class.java,
                java.lang.Boolean::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }
        // Parameters whose mask bit is still set get their defaults, so with mask -10 only tripId
        // and vehicle keep the read values; the trailing null fills the marker.
        return constructor.newInstance(tripId, serviceDate, vertex, vehicle, polyline,
            alertIds, stopTimes, nextBlockTripId, mayRequireBooking, mask, null)
    }

    override fun toJson(writer: JsonWriter, otp: TransitTripDetailsOTP?) {
        if (otp == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields still get their key named; the writer's serializeNulls setting decides
        // whether such pairs are emitted.
        writer.beginObject()
        writer.name("tripId")
        stringAdapter.toJson(writer, otp.tripId)
        writer.name("serviceDate")
        stringAdapter.toJson(writer, otp.serviceDate)
        writer.name("vertex")
        stringAdapter.toJson(writer, otp.vertex)
        writer.name("vehicle")
        vehicleAdapter.toJson(writer, otp.vehicle)
        writer.name("polyline")
        polylineAdapter.toJson(writer, otp.polyline)
        writer.name("alertIds")
        alertIdsAdapter.toJson(writer, otp.alertIds)
        writer.name("stopTimes")
        stopTimesAdapter.toJson(writer, otp.stopTimes)
        writer.name("nextBlockTripId")
        stringAdapter.toJson(writer, otp.nextBlockTripId)
        writer.name("mayRequireBooking")
        mayRequireBookingAdapter.toJson(writer, otp.mayRequireBooking)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TransitTripDetailsOTP)"
    }
}
