/*
 * Holds one entry of a trip's stopTimes list: stop id and headsign, scheduled and predicted
 * arrival and departure times, uncertainty and booking flags, sequence and distance along the
 * shape, each nullable and null by default.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class TransitTripStopTime(

    @Json(name = "stopId")
    val stopId: String? = null,

    @Json(name = "stopHeadsign")
    val stopHeadsign: String? = null,

    @Json(name = "arrivalTime")
    val arrivalTime: Long? = null,

    @Json(name = "departureTime")
    val departureTime: Long? = null,

    @Json(name = "predictedArrivalTime")
    val predictedArrivalTime: Long? = null,

    @Json(name = "predictedDepartureTime")
    val predictedDepartureTime: Long? = null,

    @Json(name = "uncertain")
    val uncertain: Boolean? = null,

    @Json(name = "requiresBooking")
    val requiresBooking: Boolean? = null,

    @Json(name = "stopSequence")
    val stopSequence: Int? = null,

    @Json(name = "shapeDistTraveled")
    val shapeDistTraveled: Double? = null,
) : Parcelable
