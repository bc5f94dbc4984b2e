/*
 * Holds one route's schedule as a route id, a list of alert ids and per-direction schedules. A
 * generated Moshi adapter reads it from JSON, and Android components pass it between them as a
 * Parcelable. writeToParcel and Creator.createFromParcel must handle the same fields in the same
 * order: the route id, the alert id list, then a presence flag, a count and each direction's
 * parcel data.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitRouteSchedule(@Json(name = "routeId") val routeId: String? = null,
        @Json(name = "alertIds") val alertIds: List<String?>? = null,
        @Json(name = "directions") val directions: List<TransitRouteScheduleForDirection?>? =
                null) :
        Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The route id and alert ids are written first because createFromParcel reads them first.
     * Android's Parcel reads a null string list back as null through createStringArrayList.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(routeId)
        out.writeStringList(alertIds)
        // A flag of 0 marks a null list and 1 a present one, because a count alone could not tell
        // null apart from empty.
        if (directions == null) {
            out.writeInt(0)
        }
        else {
            out.writeInt(1)
            out.writeInt(directions.size)
            directions.forEach { it!!.writeToParcel(out, flags) }
        }
    }

    class Creator : Parcelable.Creator<TransitRouteSchedule> {

        override fun createFromParcel(parcel: Parcel): TransitRouteSchedule = TransitRouteSchedule(
                /* routeId = */ parcel.readString(),
                /* alertIds = */ (parcel.createStringArrayList()),
                /* directions = */ (if (parcel.readInt() == 0) {
                    null
                }
                else {
                    // Rebuilt as a MutableList of the written count, and each element is decoded
                    // in turn by TransitRouteScheduleForDirection's CREATOR.
                    MutableList(parcel.readInt()) {
                        TransitRouteScheduleForDirection.CREATOR.createFromParcel(parcel)
                    }
                })
        )

        override fun newArray(size: Int): Array<TransitRouteSchedule?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TransitRouteSchedule> = Creator()
    }
}
