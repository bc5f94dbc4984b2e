/*
 * Carries one page of NotificationItem values with its offset, limit and total, and lets Android
 * move it through a Parcel. writeToParcel and CREATOR handle the same fields in the same order:
 * list size, each item, then offset, limit and total. Changing one side without the other misreads
 * every later field.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Parcelable list of [NotificationItem]s with its offset, limit and total.
 */
@JsonClass(generateAdapter = true)
data class Notifications(
    @Json(name = "list")
    val list: kotlin.collections.List<NotificationItem>,
    @Json(name = "offset")
    val offset: kotlin.Int,
    @Json(name = "limit")
    val limit: kotlin.Int,
    @Json(name = "total")
    val total: kotlin.Int
) : android.os.Parcelable {

    companion object CREATOR : android.os.Parcelable.Creator<Notifications> {
        override fun createFromParcel(out: android.os.Parcel): Notifications {
            // Items are stored as a count followed by each item's own parcel data.
            val size = out.readInt()
            // A negative count read from a corrupted parcel makes this constructor throw, and a
            // count of 0 gives an empty list.
            val list = ArrayList<NotificationItem>(size)
            for (i in 0 until size) {
                list.add(NotificationItem.CREATOR.createFromParcel(out))
            }
            val offset = out.readInt()
            val limit = out.readInt()
            val total = out.readInt()
            return Notifications(list, offset, limit, total)
        }

        override fun newArray(size: Int): Array<Notifications?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        out.writeInt(list.size)
        for (item in list) {
            item.writeToParcel(out, flags)
        }
        out.writeInt(offset)
        out.writeInt(limit)
        out.writeInt(total)
    }
}
