/*
 * Holds one transit alert subscription, which a Moshi-generated adapter reads from JSON and
 * Android components pass along as a Parcelable. writeToParcel and Creator.createFromParcel form a
 * pair in which the creator reads values in exactly the order they were written. Any field added,
 * removed or reordered in one must change the same way in the other.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
@JsonClass(generateAdapter = true)
data class TransitAlertSubscription(

    @Json(name = "stopIds")
    val stopIds: List<String>,

    @Json(name = "excludedEffects")
    val excludedEffects: List<TransitAlertEffect>,

    @Json(name = "time")
    val time: List<TransitAlertSubscriptionTime>,

    @Json(name = "id")
    val id: String,

    @Json(name = "routeId")
    val routeId: String? = null,

    @Json(name = "favoriteId")
    val favoriteId: String? = null

) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) { 
            writeStringList(stopIds)
            // Enum lists go out as a count followed by each constant's name, so two effects write
            // 2 and then two strings. An empty list writes only 0.
            writeInt(excludedEffects.size)
            excludedEffects.forEach { writeString(it.name) }
            writeInt(time.size)
            time.forEach { it.writeToParcel(dest, flags) }
            writeString(id)
            writeString(routeId)
            writeString(favoriteId)
        }
    }

    class Creator : Parcelable.Creator<TransitAlertSubscription> {
        override fun createFromParcel(parcel: Parcel): TransitAlertSubscription = with(parcel) {
            // A null stop list, a null enum name or a null id fails the !! or the cast here. An
            // effect name that TransitAlertEffect does not have makes valueOf throw.
            TransitAlertSubscription(
                stopIds = createStringArrayList()!!,
                excludedEffects = List(readInt()) { TransitAlertEffect.valueOf(readString() as String) },
                time = List(readInt()) { TransitAlertSubscriptionTime.CREATOR.createFromParcel(parcel) },
                id = readString() as String,
                routeId = readString(),
                favoriteId = readString()
            )
        }
        override fun newArray(size: Int) = arrayOfNulls<TransitAlertSubscription?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransitAlertSubscription> = Creator()
    }

}
