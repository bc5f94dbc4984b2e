/*
 * Holds an id, a routeId and an optional score, read from JSON by a generated Moshi adapter and
 * passed between Android components as a Parcelable.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RouteIdItem(
    @Json(name = "id")
    val id: String? = null,
    @Json(name = "routeId")
    val routeId: String? = null,
    @Json(name = "score")
    val score: Int? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        writeString(routeId)
        // A non-null score is written as the flag 1 followed by its value, so 7 becomes 1, 7; a
        // null score is written as a single 0.
        writeInt(
            score?.let {
                writeInt(1)
                it
            } ?: 0
        )
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<RouteIdItem> = object : Parcelable.Creator<RouteIdItem> {
            // Reads in the same order writeToParcel writes; because the flag comes first, a stored
            // score of 0 comes back as 0, not null.
            override fun createFromParcel(parcel: Parcel) = RouteIdItem(
                id = parcel.readString(),
                routeId = parcel.readString(),
                score = if(parcel.readInt() == 0) null else parcel.readInt()
            )

            override fun newArray(size: Int): Array<RouteIdItem?> = arrayOfNulls(size)
        }
    }
}
