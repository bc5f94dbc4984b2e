/*
 * Holds one required stop identifier under the JSON name stopId and passes it through Android
 * Parcels. writeToParcel and CREATOR must stay in step, because the parcel is read back by
 * position.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
 data class StopFavoriteItemAllOf ( 

    @Json(name = "stopId")
    val stopId: kotlin.String
    
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<StopFavoriteItemAllOf> = object : Parcelable.Creator<StopFavoriteItemAllOf> {
            // writeToParcel always writes the non-null stopId, so the non-null assertion on
            // readString holds for parcels this class wrote.
            override fun createFromParcel(source: Parcel): StopFavoriteItemAllOf = StopFavoriteItemAllOf(
                source.readString()!!
            )
            override fun newArray(size: Int): Array<StopFavoriteItemAllOf?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(stopId)
    }
}
