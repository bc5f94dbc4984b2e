/*
 * Holds a favorite pointing at an offline map through mapId, with an optional display name, and
 * can pass through an Android Parcel. Fields are written as id, mapId, displayName and read back
 * by position in that order.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Favorite offline map.
 *
 * @param mapId map ID
 * @param displayName map name for display
 */
@JsonClass(generateAdapter = true)
data class OfflineMapFavoriteItem(
    @Json(name = "id")
    override val id: kotlin.String,
    @Json(name = "mapId")
    val mapId: kotlin.String,
    @Json(name = "displayName")
    override val displayName: kotlin.String? = null
) : FavoriteItem,
    android.os.Parcelable {

    companion object CREATOR : android.os.Parcelable.Creator<OfflineMapFavoriteItem> {
        /**
         * The !! on id and mapId throws if the parcel holds null there; displayName may come back
         * null.
         */
        override fun createFromParcel(out: android.os.Parcel): OfflineMapFavoriteItem = OfflineMapFavoriteItem(
            out.readString()!!,
            out.readString()!!,
            out.readString(),
        )

        override fun newArray(size: Int): Array<OfflineMapFavoriteItem?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        out.writeString(this.id)
        out.writeString(this.mapId)
        out.writeString(this.displayName)
    }
}
