/*
 * Holds one alert match with an id, alertId and score. Moshi reads it from JSON through a
 * generated adapter. It is also written to and read from an Android Parcel in the same field
 * order.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlertIdItem (
    @Json(name = "id") val id: kotlin.String? = null,
    @Json(name = "alertId") val alertId: kotlin.String? = null,
    @Json(name = "score") val score: kotlin.Int? = null
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(alertId)
        // A leading int flag marks whether score follows: 0 means null and nothing more is
        // written, while 1 is followed by the value, so a score of 7 writes 1 then 7.
        if (score == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(score)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlertIdItem> = object : Parcelable.Creator<AlertIdItem> {
            override fun createFromParcel(parcel: Parcel): AlertIdItem {
                return AlertIdItem(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    }
                )
            }

            override fun newArray(size: Int): Array<AlertIdItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
