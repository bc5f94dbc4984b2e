/*
 * Holds an optional latitude and longitude pair that Moshi can map from JSON and that Android can
 * carry in a Parcel.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitCoordinatePoint(

    @Json(name = "lat")
    val lat: Float? = null,

    @Json(name = "lon")
    val lon: Float? = null
) : Parcelable {
    /**
     * Each coordinate is written as a 0 or 1 presence flag, followed by the float only when it is
     * present. createFromParcel must read the values back in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
            if (lat == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeFloat(lat)
            }
            if (lon == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeFloat(lon)
            }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransitCoordinatePoint> = Creator()
    }

    class Creator : Parcelable.Creator<TransitCoordinatePoint> {
        /**
         * Reads lat and then lon, each guarded by its presence flag, mirroring writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = TransitCoordinatePoint(
            if (parcel.readInt() == 0) { null } else { parcel.readFloat() },
            if (parcel.readInt() == 0) { null } else { parcel.readFloat() }
        )

        override fun newArray(size: Int) = arrayOfNulls<TransitCoordinatePoint?>(size)
    }
}
