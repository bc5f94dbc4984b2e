/*
 * Has the same shape as TrackingResponse: one optional message, read from JSON through a generated
 * Moshi adapter and carried across Android components as a Parcelable.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TrackingResponseError(
    @Json(name = "message")
    val message: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(message)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<TrackingResponseError> = object : Parcelable.Creator<TrackingResponseError> {
            // Reads only the single string that writeToParcel wrote, so a message that was null
            // comes back null.
            override fun createFromParcel(parcel: Parcel) = TrackingResponseError(
                message = parcel.readString()
            )

            override fun newArray(size: Int): Array<TrackingResponseError?> = arrayOfNulls(size)
        }
    }
}
