/*
 * Stop-time model that Moshi reads from JSON through a generated adapter and that Android
 * components pass around as a Parcelable. writeToParcel and CREATOR must keep the same field order
 * and the same write/read pairing, because a Parcel carries no field names. A new property has to
 * be added at the same place in both.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One stop time of a schedule or a departure. Every property defaults to null.
 */
@JsonClass(generateAdapter = true)
data class TransitScheduleStopTime(
    @Json(name = "stopId") val stopId: String? = null,
    @Json(name = "stopHeadsign") val stopHeadsign: String? = null,
    @Json(name = "arrivalTime") val arrivalTime: Long? = null,
    @Json(name = "departureTime") val departureTime: Long? = null,
    @Json(name = "predictedArrivalTime") val predictedArrivalTime: Long? = null,
    @Json(name = "predictedDepartureTime") val predictedDepartureTime: Long? = null,
    @Json(name = "uncertain") val uncertain: Boolean? = null,
    @Json(name = "tripId") val tripId: String? = null,
    @Json(name = "serviceDate") val serviceDate: String? = null,
    @Json(name = "wheelchairAccessible") val wheelchairAccessible: Boolean? = null,
    @Json(name = "mayRequireBooking") val mayRequireBooking: Boolean? = null,
    @Json(name = "innerInternal") val innerInternal: Boolean? = null,
    @Json(name = "groupIds") val groupIds: List<String>? = null,
    @Json(name = "alertIds") val alertIds: List<String>? = null
) : Parcelable {

    /**
     * 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    /**
     * Nullable values go through writeValue, which keeps null apart from a value; the Creator reads them back
     * in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(stopId)
        out.writeString(stopHeadsign)
        // writeValue writes a type tag before a boxed Long or Boolean and a null tag for null, so
        // readValue can give null back.
        out.writeValue(arrivalTime)
        out.writeValue(departureTime)
        out.writeValue(predictedArrivalTime)
        out.writeValue(predictedDepartureTime)
        out.writeValue(uncertain)
        out.writeString(tripId)
        out.writeString(serviceDate)
        out.writeValue(wheelchairAccessible)
        out.writeValue(mayRequireBooking)
        out.writeValue(innerInternal)
        // writeStringList records null as a length of -1, which createStringArrayList reads back
        // as null; an empty list stays empty.
        out.writeStringList(groupIds)
        out.writeStringList(alertIds)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TransitScheduleStopTime> = object : Parcelable.Creator<TransitScheduleStopTime> {
            // readValue takes a class loader; this class's own loader is passed for every boxed
            // value below.
            private val loader = TransitScheduleStopTime::class.java.classLoader

            // Reads in exactly the order writeToParcel wrote; casting readValue's result to Long?
            // or Boolean? keeps a written null as null.
            override fun createFromParcel(parcel: Parcel): TransitScheduleStopTime = TransitScheduleStopTime(
                stopId = parcel.readString(),
                stopHeadsign = parcel.readString(),
                arrivalTime = parcel.readValue(loader) as Long?,
                departureTime = parcel.readValue(loader) as Long?,
                predictedArrivalTime = parcel.readValue(loader) as Long?,
                predictedDepartureTime = parcel.readValue(loader) as Long?,
                uncertain = parcel.readValue(loader) as Boolean?,
                tripId = parcel.readString(),
                serviceDate = parcel.readString(),
                wheelchairAccessible = parcel.readValue(loader) as Boolean?,
                mayRequireBooking = parcel.readValue(loader) as Boolean?,
                innerInternal = parcel.readValue(loader) as Boolean?,
                groupIds = parcel.createStringArrayList(),
                alertIds = parcel.createStringArrayList()
            )

            // Array for Parcel's typed-array reading, filled with nulls.
            override fun newArray(size: Int): Array<TransitScheduleStopTime?> = arrayOfNulls(size)
        }
    }
}
