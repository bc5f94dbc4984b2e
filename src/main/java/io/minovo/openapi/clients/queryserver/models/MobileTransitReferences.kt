/*
 * Holds lists of agencies, routes, stops, trips and alerts, and flattens them into an Android
 * Parcel for use by Parcelable. writeToParcel writes each list in a fixed order: a presence flag,
 * then a size, then each element's own parcel data. The Creator reads the same layout back in the
 * same order, so the writer and reader must change together. A null list and an empty list stay
 * distinct after the round trip. Elements are rebuilt through either each model's CREATOR or
 * kotlinx.parcelize's parcelableCreator.
 */
package io.minovo.openapi.clients.queryserver.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * References for the mobile API
 */
@JsonClass(generateAdapter = true)
public data class MobileTransitReferences(
  @Json(name = "agencies")
  public val agencies: kotlin.collections.List<io.minovo.openapi.clients.queryserver.models.TransitAgency>? = null,
  @Json(name = "routes")
  public val routes: kotlin.collections.List<io.minovo.openapi.clients.queryserver.models.TransitRoute>? = null,
  @Json(name = "stops")
  public val stops: kotlin.collections.List<io.minovo.openapi.clients.queryserver.models.TransitStop>? = null,
  @Json(name = "trips")
  public val trips: kotlin.collections.List<io.minovo.openapi.clients.queryserver.models.TransitTrip>? = null,
  @Json(name = "alerts")
  public val alerts: kotlin.collections.List<io.minovo.openapi.clients.queryserver.models.TransitAlert>? = null,
) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Flag 0 means the list is null. Otherwise flag 1 is followed by the element count, so an
        // empty list is written as 1 followed by 0.
        if (agencies == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(agencies.size)
            // Each element writes its fields straight into the same parcel, so the reader must
            // consume exactly as many elements as the count says before it moves on to the next
            // list.
            for (tempAgencies in agencies)
                tempAgencies.writeToParcel(parcel, flags)
        }
        if (routes == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(routes.size)
            for (tempRoutes in routes)
                tempRoutes.writeToParcel(parcel, flags)
        }
        if (stops == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(stops.size)
            for (tempStops in stops)
                tempStops.writeToParcel(parcel, flags)
        }
        if (trips == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(trips.size)
            for (tempTrips in trips)
                tempTrips.writeToParcel(parcel, flags)
        }
        if (alerts == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(alerts.size)
            for (tempAlerts in alerts)
                tempAlerts.writeToParcel(parcel, flags)
        }
    }

    class Creator : Parcelable.Creator<MobileTransitReferences> {
        /**
         * The named arguments are evaluated in the order written here, which matches the write
         * order agencies, routes, stops, trips, alerts; reordering them would make each field read
         * another field's bytes.
         */
        override fun createFromParcel(parcel: Parcel) = MobileTransitReferences(
            agencies = when (parcel.readInt()) {
                // Any flag other than 0 counts as present, which matches the 1 written by
                // writeToParcel.
                0    -> null
                else -> {
                    val agenciesSize = parcel.readInt()
                    // The count sets the initial capacity. A negative count, such as one read from
                    // a misaligned parcel, makes the ArrayList constructor throw.
                    val agencies = ArrayList<io.minovo.openapi.clients.queryserver.models.TransitAgency>(agenciesSize)
                    for (i in 0 until agenciesSize)
                        agencies += TransitAgency.CREATOR.createFromParcel(parcel)
                    agencies
                }
            },
            routes = when (parcel.readInt()) {
                0    -> null
                else -> {
                    val routesSize = parcel.readInt()
                    val routes = ArrayList<io.minovo.openapi.clients.queryserver.models.TransitRoute>(routesSize)
                    for (i in 0 until routesSize)
                        // parcelableCreator looks up the creator of TransitRoute at run time
                        // instead of going through a CREATOR field on the class.
                        routes += parcelableCreator<TransitRoute>().createFromParcel(parcel)
                    routes
                }
            },
            stops = when (parcel.readInt()) {
                0    -> null
                else -> {
                    val stopsSize = parcel.readInt()
                    val stops = ArrayList<io.minovo.openapi.clients.queryserver.models.TransitStop>(stopsSize)
                    for (i in 0 until stopsSize)
                        stops += TransitStop.CREATOR.createFromParcel(parcel)
                    stops
                }
            },
            trips = when (parcel.readInt()) {
                0    -> null
                else -> {
                    val tripsSize = parcel.readInt()
                    val trips = ArrayList<io.minovo.openapi.clients.queryserver.models.TransitTrip>(tripsSize)
                    for (i in 0 until tripsSize)
                        trips += parcelableCreator<TransitTrip>().createFromParcel(parcel)
                    trips
                }
            },
            alerts = when (parcel.readInt()) {
                0    -> null
                else -> {
                    val alertsSize = parcel.readInt()
                    val alerts = ArrayList<io.minovo.openapi.clients.queryserver.models.TransitAlert>(alertsSize)
                    for (i in 0 until alertsSize)
                        alerts += parcelableCreator<TransitAlert>().createFromParcel(parcel)
                    alerts
                }
            }
        )

        /**
         * Android calls this when it needs a typed array to hold unparcelled
         * MobileTransitReferences instances.
         */
        override fun newArray(size: Int) = arrayOfNulls<MobileTransitReferences>(size)
    }

    public companion object {
        /**
         * JvmField turns CREATOR into a static field on the class, which is where Android's
         * Parcelable machinery looks for the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MobileTransitReferences> = Creator()
    }
}
