/*
 * Wraps one required mapId and passes it through an Android Parcel as a single string.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Parcelable [OfflineMapFavoriteItemAllOf]
 *
 * @param mapId map ID
 */
@JsonClass(generateAdapter = true)
data class OfflineMapFavoriteItemAllOf(
    @Json(name = "mapId")
    val mapId: kotlin.String
) : android.os.Parcelable {

    companion object CREATOR : android.os.Parcelable.Creator<OfflineMapFavoriteItemAllOf> {
        override fun createFromParcel(out: android.os.Parcel): OfflineMapFavoriteItemAllOf {
            // If the parcel holds null at this position, !! throws NullPointerException rather
            // than building an object with a null mapId.
            val mapId = out.readString()!!
            return OfflineMapFavoriteItemAllOf(
                mapId
            )
        }

        override fun newArray(size: Int): Array<OfflineMapFavoriteItemAllOf?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        // createFromParcel reads exactly this one string, so any new field must be added to both
        // sides in the same order.
        out.writeString(this.mapId)
    }
}
