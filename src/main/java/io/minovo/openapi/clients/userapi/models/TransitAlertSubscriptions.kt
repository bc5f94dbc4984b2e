/*
 * Holds a list of transit alert subscriptions, mapped to JSON under the "items" key and flattened
 * into an Android Parcel. writeToParcel writes the element count and then each element, and
 * createFromParcel reads the count and rebuilds that many elements, so both must keep the same
 * order.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A list of subscriptions
 */
@JsonClass(generateAdapter = true)
data class TransitAlertSubscriptions(
    @Json(name = "items")
    val items: kotlin.collections.List<TransitAlertSubscription>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so the reader knows how many elements follow; an empty list writes
        // just 0.
        dest.writeInt(items.size)
        items.forEach { item ->
            item.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<TransitAlertSubscriptions> {

        override fun createFromParcel(parcel: Parcel): TransitAlertSubscriptions {
            val size = parcel.readInt()
            val temp = ArrayList<TransitAlertSubscription>(size)
            for (i in 0 until size) {
                temp.add(TransitAlertSubscription.CREATOR.createFromParcel(parcel))
            }
            return TransitAlertSubscriptions(temp)
        }
        override fun newArray(size: Int): Array<TransitAlertSubscriptions?> {
            return arrayOfNulls(size)
        }


    }

}
