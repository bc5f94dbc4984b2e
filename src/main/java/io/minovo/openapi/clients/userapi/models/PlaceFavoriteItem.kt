/*
 * Models a place favorite, with coordinates, an address type and optional address and search
 * details, as a FavoriteItem. Moshi maps it to and from JSON through the field annotations.
 * Parcelable lets it travel between Android components. writeToParcel and the Creator must handle
 * the same fields in the same order, because a parcel is read back by position only.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Place favorite
 */

@JsonClass(generateAdapter = true)
data class PlaceFavoriteItem(

    @Json(name = "id")
    override val id: kotlin.String,

    @Json(name = "latitude")
    val latitude: kotlin.Float,

    @Json(name = "longitude")
    val longitude: kotlin.Float,

    @Json(name = "addressType")
    val addressType: AddressType,

    @Json(name = "displayName")
    override val displayName: kotlin.String? = null,

    @Json(name = "placeId")
    val placeId: kotlin.String? = null,

    @Json(name = "address1")
    val address1: kotlin.String? = null,

    @Json(name = "address2")
    val address2: kotlin.String? = null,

    @Json(name = "searchTerm")
    val searchTerm: kotlin.String? = null,

    @Json(name = "vertex")
    val vertex: kotlin.String? = null

) : FavoriteItem, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * addressType goes in as its enum name, and the nullable strings go in as they are, nulls
     * included.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeFloat(latitude)
        out.writeFloat(longitude)
        out.writeString(addressType.name)
        out.writeString(displayName)
        out.writeString(placeId)
        out.writeString(address1)
        out.writeString(address2)
        out.writeString(searchTerm)
        out.writeString(vertex)
    }

    /**
     * The non-null asserts fail if id or addressType was written as null. valueOf throws if the
     * stored name matches no AddressType constant.
     */
    class Creator : Parcelable.Creator<PlaceFavoriteItem> {
        override fun createFromParcel(parcel: Parcel): PlaceFavoriteItem {
            return PlaceFavoriteItem(
                id=parcel.readString()!!,
                latitude=parcel.readFloat(),
                longitude=parcel.readFloat(),
                addressType=AddressType.valueOf(parcel.readString()!!),
                displayName=parcel.readString(),
                placeId=parcel.readString(),
                address1=parcel.readString(),
                address2=parcel.readString(),
                searchTerm=parcel.readString(),
                vertex=parcel.readString()
            )
        }

        /**
         * Returns an empty array with every slot null.
         */
        override fun newArray(size: Int): Array<PlaceFavoriteItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where Android's Parcelable
         * lookup expects to find it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PlaceFavoriteItem> = Creator()
    }
}
