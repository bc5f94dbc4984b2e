/*
 * Payload holding a list of favorites, serialized to JSON under the key items and passed between
 * Android components as a Parcelable. writeToParcel writes the list length followed by each item,
 * and CREATOR reads them back in that same order, so the two must change together.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SaveFavoritesCommand(
    @Json(name = "items")
    public val items: List<FavoriteItem>
) : Parcelable {
    public override fun describeContents(): Int = 0

    public override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(items.size)
        this.items.forEach { out.writeParcelable(it, flags) }
    }

    public companion object {
        @JvmField
        public final val CREATOR: Parcelable.Creator<SaveFavoritesCommand> =
            object : Parcelable.Creator<SaveFavoritesCommand> {
                public override fun createFromParcel(parcel: Parcel): SaveFavoritesCommand {
                    // The count written first tells how many items to read, and the list is
                    // presized to it.
                    val itemsCount = parcel.readInt()
                    val itemsList = ArrayList<FavoriteItem?>(itemsCount)
                    repeat(itemsCount) {
                        // This class's loader is passed so the item classes can be instantiated.
                        itemsList.add(parcel.readParcelable<FavoriteItem>(SaveFavoritesCommand::class.java.classLoader))
                    }
                    @Suppress("UNCHECKED_CAST")
                    val items = itemsList as List<FavoriteItem>
                    return SaveFavoritesCommand(items = items)
                }

                public override fun newArray(size: Int): Array<SaveFavoritesCommand?> = arrayOfNulls(size)
            }
    }
}
