/*
 * Holds the schedule for one direction of a route: a direction id, a map of named schedule groups
 * and a list of stop times, each nullable and defaulting to null.
 * TransitRouteScheduleForDirectionJsonAdapter reads it from JSON. writeToParcel and Creator carry
 * it in Android parcels and must agree on field order. Each collection is written as a presence
 * flag of 0 or 1, then its size, then its entries. Map entries are written as a key followed by
 * its group, and the reader rebuilds them in that same order.
 */
package io.minovo.openapi.clients.queryserver.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitRouteScheduleForDirection(@Json(name = "directionId") val directionId: String?
                                                    =
                null, @Json(name = "groups") val groups: Map<String, TransitScheduleGroup>? =
        null, @Json(name = "stopTimes") val stopTimes: List<TransitScheduleStopTime>? = null) :
        Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The direction id comes first, then groups, then stop times, and createFromParcel reads in
     * exactly this order. A new field must be added at the same position on both sides.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(directionId)
        if (groups == null) {
            out.writeInt(0)
        }
        else {
            out.writeInt(1)
            out.writeInt(groups.size)
            // Entries go out in the map's iteration order, and each key string comes before its
            // group's parcel data.
            for ((key, value) in groups) {
                out.writeString(key)
                value.writeToParcel(out, flags)
            }
        }
        if (stopTimes == null) {
            out.writeInt(0)
        }
        else {
            out.writeInt(1)
            out.writeInt(stopTimes.size)
            stopTimes.forEach { it.writeToParcel(out, flags) }
        }
    }

    class Creator : Parcelable.Creator<TransitRouteScheduleForDirection> {

        // Keys are read as written; a missing key stays null as in the parcel.
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): TransitRouteScheduleForDirection =
                TransitRouteScheduleForDirection(
                        /* directionId = */ parcel.readString(),
                        /* groups = */ (if (parcel.readInt() == 0) {
                            null
                        } else {
                            // A LinkedHashMap sized to the written count keeps the entries in the
                            // order they were written.
                            parcel.readInt().let { size ->
                                LinkedHashMap<String?, TransitScheduleGroup>(size).apply {
                                    repeat(size) {
                                        // Each key is read before its value, mirroring the write
                                        // loop. The group is decoded with the creator returned by
                                        // kotlinx.parcelize's parcelableCreator.
                                        put(/* key = */ parcel.readString(),
                                            /* value = */ parcelableCreator<TransitScheduleGroup>().createFromParcel(
                                                    parcel
                                            ))
                                    }
                                } as Map<String, TransitScheduleGroup>
                            }
                        }),
                        /* stopTimes = */ (if (parcel.readInt() == 0) {
                            null
                        }
                        else {
                            // Stop times are rebuilt in written order, and the list is sized by
                            // the count read just before them.
                            MutableList(parcel.readInt()) {
                                TransitScheduleStopTime.CREATOR.createFromParcel(parcel)
                            }
                        })
                )

        override fun newArray(size: Int): Array<TransitRouteScheduleForDirection?> =
                arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TransitRouteScheduleForDirection> = Creator()
    }
}
