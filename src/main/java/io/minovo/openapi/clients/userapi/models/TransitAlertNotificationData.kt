/*
 * Carries an alert id with optional route and stop id lists as a NotificationData that Moshi maps
 * from JSON and Android passes through a Parcel. writeToParcel and CREATOR form a pair: fields are
 * written and read back in the same order, so adding or moving a field means changing both.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
 data class TransitAlertNotificationData ( 

    @Json(name = "alertId")
    val alertId: kotlin.String,

    @Json(name = "_dummy")
    override val dummy: kotlin.String? = null,

    @Json(name = "routeIds")
    val routeIds: kotlin.collections.List<kotlin.String>? = null,

    @Json(name = "stopIds")
    val stopIds: kotlin.collections.List<kotlin.String>? = null
    
) : io.minovo.openapi.clients.userapi.models.NotificationData, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(alertId)
        writeString(dummy)
        writeStringList(routeIds)
        writeStringList(stopIds)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TransitAlertNotificationData> = object : Parcelable.Creator<TransitAlertNotificationData> {
            // readString()!! relies on the non-null alertId having been written first. A null list
            // written by writeStringList comes back as null from createStringArrayList.
            override fun createFromParcel(source: Parcel): TransitAlertNotificationData = TransitAlertNotificationData(
                source.readString()!!,
                source.readString(),
                source.createStringArrayList(),
                source.createStringArrayList()
            )
            override fun newArray(size: Int): Array<TransitAlertNotificationData?> = arrayOfNulls(size)
        }
    }
}
