/*
 * Holds one route pattern: its ordered stops and a headsign. The generated adapter decodes it from
 * JSON, and it is passed between Android components as a Parcelable. The parcel holds a stop
 * count, each stop inline, then the headsign, and createFromParcel reads them in this order.
 * Changing the layout on one side means changing the other.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitAlertRoutePattern (

    @Json(name = "stops")
    val stops: List<TransitAlertRouteStopItem>,

    @Json(name = "headsign")
    val headsign: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(stops.size)
        stops.forEach() {
            it.writeToParcel( out, flags )
        }
        out.writeString(headsign)
    }

    companion object CREATOR : Parcelable.Creator<TransitAlertRoutePattern> {
        override fun createFromParcel(parcel: Parcel): TransitAlertRoutePattern {
            val stopCount = parcel.readInt()
            val stops = ArrayList<TransitAlertRouteStopItem>(stopCount)
            for (i in 0 until stopCount) stops.add(TransitAlertRouteStopItem.CREATOR.createFromParcel(parcel))
            // Read only after all stops because writeToParcel writes it last; a null headsign in
            // the parcel throws through !!.
            val headsign = parcel.readString()!!
            return TransitAlertRoutePattern(stops, headsign)
        }

        override fun newArray(size: Int): Array<TransitAlertRoutePattern?> {
            return arrayOfNulls(size)
        }
    }
}
