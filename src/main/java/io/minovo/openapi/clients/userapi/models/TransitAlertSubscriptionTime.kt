/*
 * Holds one subscription time window, a DayType with from and to integers, read and written by
 * Moshi through a generated adapter and flattenable into an Android Parcel.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitAlertSubscriptionTime(

    @Json(name = "day")
    val day: DayType,

    @Json(name = "from")
    val from: Int,

    @Json(name = "to")
    val to: Int

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes day by its enum name, then from, then to; createFromParcel must read them back in
     * this same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(day.name)
        out.writeInt(from)
        out.writeInt(to)
    }

    class Creator: Parcelable.Creator<TransitAlertSubscriptionTime> {

        /**
         * valueOf throws if the stored name matches no DayType constant, and !! throws if the
         * string read back is null.
         */
        override fun createFromParcel(parcel: Parcel): TransitAlertSubscriptionTime {
            return TransitAlertSubscriptionTime(
                day = DayType.valueOf(parcel.readString()!!),
                from = parcel.readInt(),
                to = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<TransitAlertSubscriptionTime?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TransitAlertSubscriptionTime> = Creator()
    }

}
