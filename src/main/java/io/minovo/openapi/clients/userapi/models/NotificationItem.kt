/*
 * A parcelable notification entry of three optional strings: writeToParcel writes id, title and
 * text in that order, and CREATOR reads them back in the same order through the constructor.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One notification of the [Notifications] list.
 */
data class NotificationItem(
    val id: String? = null,
    val title: String? = null,
    val text: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order here must match the three readString calls in createFromParcel, since a parcel
     * holds no field names; a null string is written as a null marker and read back as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationItem> = object : Parcelable.Creator<NotificationItem> {
            override fun createFromParcel(parcel: Parcel): NotificationItem =
                NotificationItem(parcel.readString(), parcel.readString(), parcel.readString())

            // Gives an array of nulls of the asked size for the platform to fill.
            override fun newArray(size: Int): Array<NotificationItem?> = arrayOfNulls(size)
        }
    }
}
