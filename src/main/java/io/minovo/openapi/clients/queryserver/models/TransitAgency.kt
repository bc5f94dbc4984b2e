/*
 * Holds one transit agency record made of six optional strings. It is carried as JSON through its
 * Moshi adapter and as a Parcel between Android components. writeToParcel and CREATOR must handle
 * the strings in the same order, because the parcel stores only values.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitAgency(

    @Json(name = "id") val id: String? = null,

    @Json(name = "name") val name: String? = null,

    @Json(name = "url") val url: String? = null,

    @Json(name = "timezone") val timezone: String? = null,

    @Json(name = "lang") val lang: String? = null,

    @Json(name = "phone") val phone: String? = null

) : Parcelable {
    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel reads these six strings back by position. Because all six are strings,
     * swapping two calls would not fail; it would silently put values into the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(url)
        out.writeString(timezone)
        out.writeString(lang)
        out.writeString(phone)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransitAgency> = object : Parcelable.Creator<TransitAgency> {
            override fun createFromParcel(parcel: Parcel): TransitAgency {
                return TransitAgency(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<TransitAgency?> {
                return arrayOfNulls(size)
            }
        }
    }
}
