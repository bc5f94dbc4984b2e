/*
 * Holds a required alertId and optional routeIds and stopIds lists, mapped to JSON by Moshi and
 * passed between Android components as a Parcel.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
 data class TransitAlertNotificationDataAllOf ( 

    @Json(name = "alertId")
    val alertId: kotlin.String,

    @Json(name = "routeIds")
    val routeIds: kotlin.collections.List<kotlin.String>? = null,

    @Json(name = "stopIds")
    val stopIds: kotlin.collections.List<kotlin.String>? = null
    
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TransitAlertNotificationDataAllOf> = object : Parcelable.Creator<TransitAlertNotificationDataAllOf> {
            // Reads in the same order writeToParcel writes: alertId, routeIds, stopIds. A null
            // list written there comes back null here, matching the declared default.
            override fun createFromParcel(source: Parcel): TransitAlertNotificationDataAllOf = TransitAlertNotificationDataAllOf(
                source.readString()!!,
                source.createStringArrayList(),
                source.createStringArrayList()
            )
            override fun newArray(size: Int): Array<TransitAlertNotificationDataAllOf?> = arrayOfNulls(size)
        }
    }

    /**
     * Zero, since the parcel holds only strings and no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(alertId)
        writeStringList(routeIds)
        writeStringList(stopIds)
    }
}
