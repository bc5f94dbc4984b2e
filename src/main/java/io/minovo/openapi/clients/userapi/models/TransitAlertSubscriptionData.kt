/*
 * Holds a transit alert subscription's fields without an id: stop ids, excluded effects, time
 * entries and optional route and favorite ids. Moshi generates its JSON adapter. As a Parcelable
 * it writes values in a fixed order, and Creator.createFromParcel reads them back in that same
 * order, so both methods must change together.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
@JsonClass(generateAdapter = true)
data class TransitAlertSubscriptionData(

    @Json(name = "stopIds")
    val stopIds: List<String>,

    @Json(name = "excludedEffects")
    val excludedEffects: List<TransitAlertEffect>,

    @Json(name = "time")
    val time: List<TransitAlertSubscriptionTime>,

    @Json(name = "routeId")
    val routeId: String? = null,

    @Json(name = "favoriteId")
    val favoriteId: String? = null

) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) { 
            writeStringList(stopIds)
            // Each list is prefixed with its size so the reader knows how many items to rebuild.
            // An empty list writes just 0.
            writeInt(excludedEffects.size)
            excludedEffects.forEach { writeString(it.name) }
            writeInt(time.size)
            time.forEach { it.writeToParcel(dest, flags) }
            writeString(routeId)
            writeString(favoriteId)
        }
    }

    class Creator : Parcelable.Creator<TransitAlertSubscriptionData> {
        /**
         * createStringArrayList()!! fails on a null list, and valueOf throws for an effect name
         * that TransitAlertEffect does not have.
         */
        override fun createFromParcel(parcel: Parcel): TransitAlertSubscriptionData = with(parcel) {
            TransitAlertSubscriptionData(
                stopIds = createStringArrayList()!!,
                excludedEffects = List(readInt()) { TransitAlertEffect.valueOf(readString() as String) },
                time = List(readInt()) { TransitAlertSubscriptionTime.CREATOR.createFromParcel(parcel) },
                routeId = readString(),
                favoriteId = readString()
            )
        }
        override fun newArray(size: Int) = arrayOfNulls<TransitAlertSubscriptionData?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransitAlertSubscriptionData> = Creator()
    }

}
