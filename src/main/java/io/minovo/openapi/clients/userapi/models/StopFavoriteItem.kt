/*
 * A favorite that points at a stop. It implements FavoriteItem and adds its own stopId, is
 * serialized by Moshi, and is written to a Parcel as three strings.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class StopFavoriteItem(
    @Json(name = "id")
    override val id: String,
    @Json(name = "stopId")
    public val stopId: String,
    @Json(name = "displayName")
    override val displayName: String? = null
) : FavoriteItem,
    Parcelable {
    public override fun describeContents(): Int = 0

    /**
     * The field order here must match createFromParcel: id, stopId, displayName. Only displayName
     * may be null, and the !! on the first two reads throws if a null comes back.
     */
    public override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(stopId)
        out.writeString(displayName)
    }

    public companion object {
        @JvmField
        public final val CREATOR: Parcelable.Creator<StopFavoriteItem> =
            object : Parcelable.Creator<StopFavoriteItem> {
                public override fun createFromParcel(parcel: Parcel): StopFavoriteItem = StopFavoriteItem(
                    id = parcel.readString()!!,
                    stopId = parcel.readString()!!,
                    displayName = parcel.readString()
                )

                public override fun newArray(size: Int): Array<StopFavoriteItem?> = arrayOfNulls(size)
            }
    }
}
