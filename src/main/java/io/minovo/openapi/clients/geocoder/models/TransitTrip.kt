/*
 * Carries one transit trip's identifiers, headsign, service fields and three optional boolean
 * flags as an immutable value used with Moshi and Android Parcel. writeToParcel writes the eleven
 * strings and then the three booleans. createFromParcel reads them by position in that same order,
 * so adding or moving a field means changing both methods together.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Transit trip.
 */
@JsonClass(generateAdapter = true)
data class TransitTrip(

    @Json(name = "id")
    val id: String? = null,

    @Json(name = "routeId")
    val routeId: String? = null,

    @Json(name = "shapeId")
    val shapeId: String? = null,

    @Json(name = "blockId")
    val blockId: String? = null,

    @Json(name = "extBlockId")
    val extBlockId: String? = null,

    @Json(name = "driverBlockId")
    val driverBlockId: String? = null,

    @Json(name = "tripHeadsign")
    val tripHeadsign: String? = null,

    @Json(name = "tripShortName")
    val tripShortName: String? = null,

    @Json(name = "serviceId")
    val serviceId: String? = null,

    @Json(name = "serviceDesc")
    val serviceDesc: String? = null,

    @Json(name = "directionId")
    val directionId: String? = null,

    @Json(name = "bikesAllowed")
    val bikesAllowed: Boolean? = null,

    @Json(name = "wheelchairAccessible")
    val wheelchairAccessible: Boolean? = null,

    @Json(name = "innerInternal")
    val innerInternal: Boolean? = null

) : Parcelable {

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(routeId)
        parcel.writeString(shapeId)
        parcel.writeString(blockId)
        parcel.writeString(extBlockId)
        parcel.writeString(driverBlockId)
        parcel.writeString(tripHeadsign)
        parcel.writeString(tripShortName)
        parcel.writeString(serviceId)
        parcel.writeString(serviceDesc)
        parcel.writeString(directionId)
        // Each nullable Boolean takes one or two ints: a presence flag, 0 for null or 1 for set,
        // then 1 for true or 0 for false. So true becomes 1,1 and null becomes a single 0.
        if (bikesAllowed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (bikesAllowed) 1 else 0)
        }
        if (wheelchairAccessible == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (wheelchairAccessible) 1 else 0)
        }
        if (innerInternal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (innerInternal) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<TransitTrip> {
        override fun createFromParcel(parcel: Parcel): TransitTrip {
            // The arguments are positional, so their order must match both the constructor's
            // parameter order and the write order in writeToParcel.
            return TransitTrip(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // Any nonzero second int reads as true, so the 1 written for true maps back to
                    // true.
                    parcel.readInt() != 0
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
            )
        }

        /**
         * Gives an all-null array of the requested size for Parcel to fill.
         */
        override fun newArray(size: Int): Array<TransitTrip?> {
            return arrayOfNulls(size)
        }
    }
}
