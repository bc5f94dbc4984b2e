/*
 * Holds the five optional transit reference lists (agencies, routes, stops, trips, alerts) and
 * converts them to and from JSON through Moshi and to and from Android parcels by hand.
 * writeToParcel and the private Parcel constructor work as a pair. Both walk the five fields in
 * the same fixed order, and each list is framed as a presence flag, a size, then each element's
 * own parcel data. Any change to one side must be mirrored in the other. CREATOR is the entry
 * point Android uses to rebuild an instance from a parcel.
 */
package io.minovo.openapi.clients.geocoder.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileTransitReferences(

  @Json(name = "agencies")
  val agencies: List<TransitAgency>? = null,

  @Json(name = "routes")
  val routes: List<TransitRoute>? = null,

  @Json(name = "stops")
  val stops: List<TransitStop>? = null,

  @Json(name = "trips")
  val trips: List<TransitTrip>? = null,

  @Json(name = "alerts")
  val alerts: List<TransitAlert>? = null

) : Parcelable {
    /**
     * Named CREATOR because the Android Parcelable contract looks the factory up under that name;
     * createFromParcel just delegates to the private Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<MobileTransitReferences> {
        override fun createFromParcel(parcel: Parcel): MobileTransitReferences {
            return MobileTransitReferences(parcel)
        }

        override fun newArray(size: Int): Array<MobileTransitReferences?> {
          return arrayOfNulls(size)
        }
    }

    // Each list is preceded by a presence flag (0 = null) and its size.
    private constructor(`in`: Parcel) : this(
        if (`in`.readInt() == 0) null else {
            // The size read here presizes the list; a presence flag of 1 followed by a size of 0
            // yields an empty list, which stays distinct from null.
            val size = `in`.readInt()
            ArrayList<TransitAgency>(size).apply {
                // Elements follow one another with no length prefix of their own, so each
                // element's creator must consume exactly what that element's writeToParcel wrote,
                // or every later field is misread.
                repeat(size) { add(parcelableCreator<TransitAgency>().createFromParcel(`in`)) }
            }
        },
        if (`in`.readInt() == 0) null else {
            val size = `in`.readInt()
            ArrayList<TransitRoute>(size).apply {
                repeat(size) { add(TransitRoute.CREATOR.createFromParcel(`in`)) }
            }
        },
        if (`in`.readInt() == 0) null else {
            val size = `in`.readInt()
            ArrayList<TransitStop>(size).apply {
                repeat(size) { add(parcelableCreator<TransitStop>().createFromParcel(`in`)) }
            }
        },
        if (`in`.readInt() == 0) null else {
            val size = `in`.readInt()
            ArrayList<TransitTrip>(size).apply {
                repeat(size) { add(TransitTrip.CREATOR.createFromParcel(`in`)) }
            }
        },
        if (`in`.readInt() == 0) null else {
            val size = `in`.readInt()
            ArrayList<TransitAlert>(size).apply {
                repeat(size) { add(TransitAlert.CREATOR.createFromParcel(`in`)) }
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (agencies == null) {
            out.writeInt(0)
        } else {
            // Flag 1 marks a non-null list; for example, two agencies are written as 1, 2, then
            // each agency's data, while a null list is the single int 0.
            out.writeInt(1)
            out.writeInt(agencies.size)
            for (agency in agencies) {
                agency.writeToParcel(out, flags)
            }
        }
        if (routes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(routes.size)
            for (route in routes) {
                route.writeToParcel(out, flags)
            }
        }
        if (stops == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(stops.size)
            for (stop in stops) {
                stop.writeToParcel(out, flags)
            }
        }
        if (trips == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(trips.size)
            for (trip in trips) {
                trip.writeToParcel(out, flags)
            }
        }
        if (alerts == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(alerts.size)
            for (alert in alerts) {
                alert.writeToParcel(out, flags)
            }
        }
    }
}
