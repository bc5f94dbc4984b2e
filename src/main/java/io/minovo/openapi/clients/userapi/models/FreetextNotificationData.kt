/*
 * Carries the optional image and url of a free-text notification, plus the dummy property it
 * implements from NotificationData, which is mapped from JSON key _dummy. All three default to
 * null, and Moshi reads the class through @JsonClass.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreetextNotificationData(
    @Json(name = "_dummy")
    override val dummy: String? = null,
    @Json(name = "image")
    val image: String? = null,
    @Json(name = "url")
    val url: String? = null
) : NotificationData, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes dummy, image and url in that order; createFromParcel reads them back in the same
     * order, and readString returns null for fields written as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(dummy)
            writeString(image)
            writeString(url)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FreetextNotificationData> = object :
            Parcelable.Creator<FreetextNotificationData> {
            override fun createFromParcel(parcel: Parcel): FreetextNotificationData {
                return FreetextNotificationData(
                    dummy = parcel.readString(),
                    image = parcel.readString(),
                    url = parcel.readString())
            }

            override fun newArray(size: Int): Array<FreetextNotificationData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
