/*
 * Holds a user's favorites list together with its last-modified time, readable from JSON by Moshi
 * and passable between Android components as a Parcelable.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class Favorites(
    @Json(name = "lastModified")
    val lastModified: Instant,
    @Json(name = "list")
    val list: List<FavoriteItem>
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written as lastModified, then the item count, then each item; createFromParcel
     * must read in exactly this order, or later values are misread.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeSerializable(lastModified)
            writeInt(list.size)
            list.forEach { writeParcelable(it, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Favorites> = object :
            Parcelable.Creator<Favorites> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): Favorites {
                // The count read next sizes the loop, so an empty list, written as 0, reads back
                // with no items; items are loaded with this class's class loader.
                val lastModified = parcel.readSerializable() as Instant
                val listSize = parcel.readInt()
                val list = ArrayList<FavoriteItem?>(listSize)
                for (i in 0 until listSize) {
                    list.add(parcel.readParcelable(Favorites::class.java.classLoader))
                }
                return Favorites(lastModified, list as List<FavoriteItem>)
            }

            override fun newArray(size: Int): Array<Favorites?> {
                return arrayOfNulls(size)
            }
        }
    }
}
