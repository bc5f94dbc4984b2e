/*
 * Holds only the image and url fields of a free-text notification, both optional and null by
 * default, as a Moshi-readable Parcelable.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreetextNotificationDataAllOf(
    @Json(name = "image")
    val image: String? = null,
    @Json(name = "url")
    val url: String? = null
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order, image then url, must match the read order in createFromParcel, because a
     * Parcel stores values by position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(image)
            writeString(url)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FreetextNotificationDataAllOf> = object :
            Parcelable.Creator<FreetextNotificationDataAllOf> {
            override fun createFromParcel(parcel: Parcel): FreetextNotificationDataAllOf {
                return FreetextNotificationDataAllOf(
                    image = parcel.readString(),
                    url = parcel.readString())
            }

            // newArray supplies arrays of the requested size filled with nulls, as
            // Parcelable.Creator requires.
            override fun newArray(size: Int): Array<FreetextNotificationDataAllOf?> {
                return arrayOfNulls(size)
            }
        }
    }
}
