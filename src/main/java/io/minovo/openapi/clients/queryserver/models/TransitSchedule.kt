/*
 * Carries one stop's schedule for a service date: the date as both a string and a LocalDate, lists
 * of route, nearby-stop and alert ids, and per-route schedules. Moshi reads and writes it from the
 * annotations, and it is Parcelable. writeToParcel and createFromParcel must keep the same field
 * order. The date goes through Java serialization, and the schedules go as a presence flag, a
 * count, then each element.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDate

@JsonClass(generateAdapter = true)
data class TransitSchedule(

    @Json(name = "stopId")
    val stopId: kotlin.String? = null,

    @Json(name = "serviceDate")
    val serviceDate: kotlin.String? = null,

    @Json(name = "date")
    val date: LocalDate? = null,

    @Json(name = "routeIds")
    val routeIds: kotlin.collections.List<kotlin.String>? = null,

    @Json(name = "nearbyStopIds")
    val nearbyStopIds: kotlin.collections.List<kotlin.String>? = null,

    @Json(name = "alertIds")
    val alertIds: kotlin.collections.List<kotlin.String>? = null,

    @Json(name = "schedules")
    val schedules: kotlin.collections.List<TransitRouteSchedule>? = null

) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(stopId)
        writeString(serviceDate)
        // LocalDate is Serializable, so it is written with Java serialization. A null date
        // round-trips as null, and the reader's cast to LocalDate? accepts that.
        writeSerializable(date)
        writeStringList(routeIds)
        writeStringList(nearbyStopIds)
        writeStringList(alertIds)
        // Layout: null writes 0. A two-element list writes 1, then 2, then each element's own
        // fields one after another.
        if (schedules == null) writeInt(0) else { writeInt(1); writeInt(schedules.size); for (el in schedules) el.writeToParcel(out, flags) }
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TransitSchedule> = object : Parcelable.Creator<TransitSchedule> {
            // Argument order is read order, so it must track writeToParcel line for line.
            override fun createFromParcel(parcel: Parcel) = TransitSchedule(
                stopId = parcel.readString(),
                serviceDate = parcel.readString(),
                date = parcel.readSerializable() as LocalDate?,
                routeIds = parcel.createStringArrayList(),
                nearbyStopIds = parcel.createStringArrayList(),
                alertIds = parcel.createStringArrayList(),
                schedules = if (parcel.readInt() == 0) null else List(parcel.readInt()) { TransitRouteSchedule.CREATOR.createFromParcel(parcel) }
            )
            override fun newArray(size: Int) = arrayOfNulls<TransitSchedule>(size)
        }
    }
}
