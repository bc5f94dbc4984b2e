/*
 * Carries a single optional message, read from JSON by a generated Moshi adapter and passed
 * between Android components as a Parcelable.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TrackingResponse(
    @Json(name = "message")
    val message: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(message)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<TrackingResponse> = object : Parcelable.Creator<TrackingResponse> {
            // Reads back the one string that writeToParcel wrote, so a null message stays null.
            override fun createFromParcel(parcel: Parcel) = TrackingResponse(
                message = parcel.readString()
            )

            override fun newArray(size: Int): Array<TrackingResponse?> = arrayOfNulls(size)
        }
    }
}
