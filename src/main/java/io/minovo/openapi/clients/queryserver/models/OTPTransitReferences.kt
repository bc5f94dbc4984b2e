/*
 * Holds five optional lookup tables keyed by string (agencies, routes, stops, trips and alerts)
 * that Moshi fills from JSON and that Android parcels carry between components. writeToParcel and
 * CREATOR.createFromParcel must mirror each other. Both handle the maps in the same fixed order,
 * and each value is written by its own writeToParcel and read back through its type's creator with
 * no class tag. A change on one side therefore needs the same change on the other. A null map and
 * an empty map stay distinct in the parcel, because presence is a separate flag from size.
 */
package io.minovo.openapi.clients.queryserver.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Container object for each of the classes that may be used for each stop
 */

@JsonClass(generateAdapter = true)
data class OTPTransitReferences (
    @Json(name = "agencies")
    val agencies: Map<String, TransitAgency>? = null,

    @Json(name = "routes")
    val routes: Map<String, TransitRoute>? = null,

    @Json(name = "stops")
    val stops: Map<String, TransitStop>? = null,

    @Json(name = "trips")
    val trips: Map<String, TransitTrip>? = null,

    @Json(name = "alerts")
    val alerts: Map<String, TransitAlert>? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OTPTransitReferences> {
            // Each map is stored as a presence flag, then its size and its key/value entries
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): OTPTransitReferences {
                // A flag of 0 restores null and reads no size; any other flag means a size and
                // entries follow. For example, agencies {"a1": x, "a2": y} arrives as 1, 2, "a1",
                // x's fields, "a2", y's fields.
                val agencies = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    // LinkedHashMap keeps entries in the order they are read, which is the order
                    // writeToParcel iterated. The size only presizes the map.
                    val map = LinkedHashMap<String?, TransitAgency>(size)
                    for (i in 0 until size) {
                        map[parcel.readString()] = TransitAgency.CREATOR.createFromParcel(parcel)
                    }
                    // The map is built with nullable keys because readString returns String?. The
                    // unchecked cast hands it out under the declared key type without checking
                    // each key.
                    map as Map<String, TransitAgency>
                }
                val routes = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val map = LinkedHashMap<String?, TransitRoute>(size)
                    for (i in 0 until size) {
                        // parcelableCreator obtains TransitRoute's creator through
                        // kotlinx.parcelize rather than naming a CREATOR field. Either way, it
                        // must consume exactly the bytes that the value's writeToParcel produced.
                        map[parcel.readString()] = parcelableCreator<TransitRoute>().createFromParcel(parcel)
                    }
                    map as Map<String, TransitRoute>
                }
                val stops = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val map = LinkedHashMap<String?, TransitStop>(size)
                    for (i in 0 until size) {
                        map[parcel.readString()] = TransitStop.CREATOR.createFromParcel(parcel)
                    }
                    map as Map<String, TransitStop>
                }
                val trips = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val map = LinkedHashMap<String?, TransitTrip>(size)
                    for (i in 0 until size) {
                        map[parcel.readString()] = parcelableCreator<TransitTrip>().createFromParcel(parcel)
                    }
                    map as Map<String, TransitTrip>
                }
                val alerts = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val map = LinkedHashMap<String?, TransitAlert>(size)
                    for (i in 0 until size) {
                        map[parcel.readString()] = parcelableCreator<TransitAlert>().createFromParcel(parcel)
                    }
                    map as Map<String, TransitAlert>
                }
                // The five blocks must stay in this order, because a parcel is read sequentially
                // with no field names.
                return OTPTransitReferences(agencies, routes, stops, trips, alerts)
            }

            // Required by Parcelable.Creator so that arrays of this type can be unparcelled.
            override fun newArray(size: Int): Array<OTPTransitReferences?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because nothing written here needs special handling such as file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null map writes only the 0 flag, while an empty map writes 1 followed by a size of 0.
        if (agencies == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(agencies.size)
            for ((key, value) in agencies) {
                parcel.writeString(key)
                // Flags are passed through, and no class name is written, so the reader must use
                // the matching creator for this value type.
                value.writeToParcel(parcel, flags)
            }
        }
        if (routes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(routes.size)
            for ((key, value) in routes) {
                parcel.writeString(key)
                value.writeToParcel(parcel, flags)
            }
        }
        if (stops == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(stops.size)
            for ((key, value) in stops) {
                parcel.writeString(key)
                value.writeToParcel(parcel, flags)
            }
        }
        if (trips == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(trips.size)
            for ((key, value) in trips) {
                parcel.writeString(key)
                value.writeToParcel(parcel, flags)
            }
        }
        // Alerts are written last, matching the read order in createFromParcel.
        if (alerts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(alerts.size)
            for ((key, value) in alerts) {
                parcel.writeString(key)
                value.writeToParcel(parcel, flags)
            }
        }
    }
}
