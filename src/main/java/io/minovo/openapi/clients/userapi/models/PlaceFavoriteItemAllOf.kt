/*
 * Holds the place-specific part of a favorite: PlaceFavoriteItem's fields without id and
 * displayName. Moshi handles the JSON through the annotations, and Parcelable lets the object pass
 * between Android components. The parcel format has no field names, so writeToParcel and
 * createFromParcel must keep the same order.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaceFavoriteItemAllOf(

    @Json(name = "latitude")
    val latitude: kotlin.Float,

    @Json(name = "longitude")
    val longitude: kotlin.Float,

    @Json(name = "addressType")
    val addressType: AddressType,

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

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Same order as PlaceFavoriteItem minus id and displayName, with addressType stored by enum
     * name.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(latitude)
        out.writeFloat(longitude)
        out.writeString(addressType.name)
        out.writeString(placeId)
        out.writeString(address1)
        out.writeString(address2)
        out.writeString(searchTerm)
        out.writeString(vertex)
    }

    class Creator : Parcelable.Creator<PlaceFavoriteItemAllOf> {
        /**
         * AddressType.valueOf throws for a null or unknown name; all other strings may come back
         * null.
         */
        override fun createFromParcel(parcel: Parcel): PlaceFavoriteItemAllOf {
            return PlaceFavoriteItemAllOf(
                latitude=parcel.readFloat(),
                longitude=parcel.readFloat(),
                addressType=AddressType.valueOf(parcel.readString()!!),
                placeId=parcel.readString(),
                address1=parcel.readString(),
                address2=parcel.readString(),
                searchTerm=parcel.readString(),
                vertex=parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PlaceFavoriteItemAllOf?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * A static field is needed so Android can find this class's creator when reading a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PlaceFavoriteItemAllOf> = Creator()
    }
}
