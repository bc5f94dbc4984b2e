/*
 * Carries one geocoder result: session and result-set ids, the query, lists of matched stops,
 * routes, alerts and vehicles, and a places block. Moshi maps it from JSON by field name, while
 * writeToParcel and CREATOR encode it for Android Parcels by hand. The two must write and read
 * fields in exactly the same order, since a Parcel holds no names.
 */
package io.minovo.openapi.clients.geocoder.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeocoderData (
    @Json(name = "session") val session: kotlin.String? = null,
    @Json(name = "resultSet") val resultSet: kotlin.String? = null,
    @Json(name = "query") val query: kotlin.String? = null,
    @Json(name = "stopIds") val stopIds: kotlin.collections.List<StopIdItem>? = null,
    @Json(name = "routeIds") val routeIds: kotlin.collections.List<RouteIdItem>? = null,
    @Json(name = "alertIds") val alertIds: kotlin.collections.List<AlertIdItem>? = null,
    @Json(name = "places") val places: PlacesData? = null,
    @Json(name = "vehicles") val vehicles: kotlin.collections.List<TransitVehicle>? = null
) : Parcelable {
    override fun describeContents() = 0
    /**
     * The three strings go first, then each optional part behind an int flag, in declaration
     * order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(session)
        out.writeString(resultSet)
        out.writeString(query)
        // A list is written as flag 1, its size, then each item's own parcel form. A list of two
        // stops writes 1, 2 and then two StopIdItem records, while null writes only 0, so an empty
        // list still comes back as an empty list rather than null.
        if (stopIds == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(stopIds.size)
            stopIds.forEach { it.writeToParcel(out, flags) }
        }
        if (routeIds == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(routeIds.size)
            routeIds.forEach { it.writeToParcel(out, flags) }
        }
        if (alertIds == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(alertIds.size)
            alertIds.forEach { it.writeToParcel(out, flags) }
        }
        // places has no size prefix, since it is a single object written by its own writeToParcel.
        if (places == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            places.writeToParcel(out, flags)
        }
        if (vehicles == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(vehicles.size)
            vehicles.forEach { it.writeToParcel(out, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeocoderData> = object : Parcelable.Creator<GeocoderData> {
            override fun createFromParcel(parcel: Parcel): GeocoderData {
                return GeocoderData(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        mutableListOf<StopIdItem>().apply {
                        repeat(parcel.readInt()) {
                            add(StopIdItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        mutableListOf<RouteIdItem>().apply {
                        repeat(parcel.readInt()) {
                            add(RouteIdItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        mutableListOf<AlertIdItem>().apply {
                        repeat(parcel.readInt()) {
                            add(AlertIdItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // PlacesData is rebuilt through the kotlinx.parcelize creator lookup for
                        // its type.
                        parcelableCreator<PlacesData>().createFromParcel(parcel)
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        mutableListOf<TransitVehicle>().apply {
                        repeat(parcel.readInt()) {
                            add(TransitVehicle.CREATOR.createFromParcel(parcel))
                        }
                    }
                    }
                )
            }

            override fun newArray(size: Int): Array<GeocoderData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
