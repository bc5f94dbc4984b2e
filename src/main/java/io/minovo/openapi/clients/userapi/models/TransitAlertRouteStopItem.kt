/*
 * Holds a stop's id and name, decoded by its generated adapter and passed between Android
 * components as a Parcelable. The parcel carries just the two strings, id first. createFromParcel
 * reads them back in that order.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitAlertRouteStopItem (
    @Json(name = "id")
    val id: String,

    @Json(name = "name")
    val name: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<TransitAlertRouteStopItem> {
        override fun createFromParcel(parcel: Parcel): TransitAlertRouteStopItem {
            // Arguments are evaluated left to right, so the first read gives id and the second
            // name; either null throws through !!.
            return TransitAlertRouteStopItem(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TransitAlertRouteStopItem?> {
            return arrayOfNulls(size)
        }
    }
}
