/*
 * Holds the five optional transit reference collections as maps from string keys to agencies,
 * routes, stops, trips and alerts, converted to and from JSON through Moshi and to and from
 * Android parcels by hand. writeToParcel and the private Parcel constructor must agree on the
 * field order and on the layout of each map. That layout is a presence flag, an entry count, then
 * each key string followed by that value's own parcel data. Maps are rebuilt as LinkedHashMap, so
 * entries come back in the order they were written.
 */
package io.minovo.openapi.clients.geocoder.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.LinkedHashMap

@JsonClass(generateAdapter = true)
data class OTPTransitReferences(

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
    /**
     * CREATOR is the name under which Android finds the factory; createFromParcel defers to the
     * private constructor below.
     */
    companion object CREATOR : Parcelable.Creator<OTPTransitReferences> {
        override fun createFromParcel(parcel: Parcel): OTPTransitReferences {
            return OTPTransitReferences(parcel)
        }

        override fun newArray(size: Int): Array<OTPTransitReferences?> {
          return arrayOfNulls(size)
        }
    }

    // Each map is preceded by a presence flag (0 = null) and its size; entries are key then value.
    private constructor(`in`: Parcel) : this(
        if (`in`.readInt() == 0) null else {
            val size = `in`.readInt()
            // readString is typed as nullable, so the map is built with String? keys and then
            // cast; the cast is unchecked and does not inspect the keys.
            @Suppress("UNCHECKED_CAST")
            (LinkedHashMap<String?, TransitAgency>(size).apply {
                // The key is read before the value, matching writeToParcel; if two entries carried
                // the same key, put would keep only the later value, leaving fewer entries than
                // size.
                repeat(size) { put(`in`.readString(), parcelableCreator<TransitAgency>().createFromParcel(`in`)) }
            } as Map<String, TransitAgency>)
        },
        if (`in`.readInt() == 0) null else {
            val size = `in`.readInt()
            @Suppress("UNCHECKED_CAST")
            (LinkedHashMap<String?, TransitRoute>(size).apply {
                repeat(size) { put(`in`.readString(), TransitRoute.CREATOR.createFromParcel(`in`)) }
            } as Map<String, TransitRoute>)
        },
        if (`in`.readInt() == 0) null else {
            val size = `in`.readInt()
            @Suppress("UNCHECKED_CAST")
            (LinkedHashMap<String?, TransitStop>(size).apply {
                repeat(size) { put(`in`.readString(), parcelableCreator<TransitStop>().createFromParcel(`in`)) }
            } as Map<String, TransitStop>)
        },
        if (`in`.readInt() == 0) null else {
            val size = `in`.readInt()
            @Suppress("UNCHECKED_CAST")
            (LinkedHashMap<String?, TransitTrip>(size).apply {
                repeat(size) { put(`in`.readString(), TransitTrip.CREATOR.createFromParcel(`in`)) }
            } as Map<String, TransitTrip>)
        },
        if (`in`.readInt() == 0) null else {
            val size = `in`.readInt()
            @Suppress("UNCHECKED_CAST")
            (LinkedHashMap<String?, TransitAlert>(size).apply {
                repeat(size) { put(`in`.readString(), TransitAlert.CREATOR.createFromParcel(`in`)) }
            } as Map<String, TransitAlert>)
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (agencies == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count written is the map's size, and the loop below writes exactly that many
            // key-value pairs, which the constructor's repeat(size) relies on.
            out.writeInt(agencies.size)
            for ((key, agency) in agencies) {
                // For example, a map with the single entry "a" to x becomes 1, 1, "a", then x's
                // data, while a null map is just 0.
                out.writeString(key)
                agency.writeToParcel(out, flags)
            }
        }
        if (routes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(routes.size)
            for ((key, route) in routes) {
                out.writeString(key)
                route.writeToParcel(out, flags)
            }
        }
        if (stops == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(stops.size)
            for ((key, stop) in stops) {
                out.writeString(key)
                stop.writeToParcel(out, flags)
            }
        }
        if (trips == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(trips.size)
            for ((key, trip) in trips) {
                out.writeString(key)
                trip.writeToParcel(out, flags)
            }
        }
        if (alerts == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(alerts.size)
            for ((key, alert) in alerts) {
                out.writeString(key)
                alert.writeToParcel(out, flags)
            }
        }
    }
}
