/*
 * Holds an id, a stopId and an optional score, parsed from JSON by a generated Moshi adapter and
 * sent between Android components as a Parcelable.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class StopIdItem(
    @Json(name = "id")
    val id: String? = null,
    @Json(name = "stopId")
    val stopId: String? = null,
    @Json(name = "score")
    val score: Int? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        writeString(stopId)
        // The let block writes the flag 1 before the value is returned to the outer writeInt, so a
        // score of 5 is stored as 1, 5, and null is stored as 0 alone.
        writeInt(
            score?.let {
                writeInt(1)
                it
            } ?: 0
        )
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<StopIdItem> = object : Parcelable.Creator<StopIdItem> {
            // The read order must match writeToParcel exactly; the score flag is read before the
            // value, so a real score of 0 is not mistaken for null.
            override fun createFromParcel(parcel: Parcel) = StopIdItem(
                id = parcel.readString(),
                stopId = parcel.readString(),
                score = if(parcel.readInt() == 0) null else parcel.readInt()
            )

            override fun newArray(size: Int): Array<StopIdItem?> = arrayOfNulls(size)
        }
    }
}
