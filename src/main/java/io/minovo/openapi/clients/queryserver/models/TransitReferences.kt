/*
 * Holds the five optional reference lists of a transit response, named for JSON by Moshi
 * annotations, and copies them through an Android Parcel by hand. writeToParcel and
 * Creator.createFromParcel must stay in lockstep. For each list, in the order agencies, routes,
 * stops, trips, alerts, they handle an int flag (0 for null, 1 for present), then the size, then
 * each element's own parcel data. Adding, removing or reordering a property needs the same change
 * on both sides, or every later field reads misaligned data.
 */
package io.minovo.openapi.clients.queryserver.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitReferences(
  @Json(name = "agencies")
  val agencies: List<TransitAgency>? = null,
  @Json(name = "routes")
  val routes: List<TransitRoute>? = null,
  @Json(name = "stops")
  val stops: List<TransitStop>? = null,
  @Json(name = "trips")
  val trips: List<TransitTrip>? = null,
  @Json(name = "alerts")
  val alerts: List<TransitAlert>? = null,
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    // A non-null empty list writes 1 then 0, so it comes back as an empty list rather than null.
    // An agencies list of two items writes 1 and 2, then both items' data.
    if(agencies == null) {
      out.writeInt(0)
    }
    else {
      out.writeInt(1)
      out.writeInt(agencies.size)
      // Each element writes its own data, so the layout of an element is set by that element's
      // type and must match the creator used in createFromParcel.
      agencies.forEach {
          it.writeToParcel(out, flags)
      }
    }
    if(routes == null) {
      out.writeInt(0)
    }
    else {
      out.writeInt(1)
      out.writeInt(routes.size)
      routes.forEach {
          it.writeToParcel(out, flags)
      }
    }
    if(stops == null) {
      out.writeInt(0)
    }
    else {
      out.writeInt(1)
      out.writeInt(stops.size)
      stops.forEach {
          it.writeToParcel(out, flags)
      }
    }
    if(trips == null) {
      out.writeInt(0)
    }
    else {
      out.writeInt(1)
      out.writeInt(trips.size)
      trips.forEach {
          it.writeToParcel(out, flags)
      }
    }
    if(alerts == null) {
      out.writeInt(0)
    }
    else {
      out.writeInt(1)
      out.writeInt(alerts.size)
      alerts.forEach {
          it.writeToParcel(out, flags)
      }
    }
  }

  class Creator : Parcelable.Creator<TransitReferences> {
    override fun createFromParcel(parcel: Parcel): TransitReferences {
      // Reads the presence flag first, then the count. The count also presizes the ArrayList.
      val agencies_ = if(parcel.readInt() == 0) null else {
          val agenciesCount_ = parcel.readInt()
          val agencies_1 = ArrayList<TransitAgency>(agenciesCount_)
          repeat(agenciesCount_) {
              agencies_1.add(TransitAgency.CREATOR.createFromParcel(parcel))
          }
        agencies_1
      }
      val routes_ = if(parcel.readInt() == 0) null else {
          val routesCount_ = parcel.readInt()
          val routes_1 = ArrayList<TransitRoute>(routesCount_)
          repeat(routesCount_) {
              // parcelableCreator from kotlinx.parcelize finds the type's Parcelable creator,
              // whereas agencies and stops read through a CREATOR field referenced directly.
              routes_1.add(parcelableCreator<TransitRoute>().createFromParcel(parcel))
          }
        routes_1
      }
      val stops_ = if(parcel.readInt() == 0) null else {
          val stopsCount_ = parcel.readInt()
          val stops_1 = ArrayList<TransitStop>(stopsCount_)
          repeat(stopsCount_) {
              stops_1.add(TransitStop.CREATOR.createFromParcel(parcel))
          }
        stops_1
      }
      val trips_ = if(parcel.readInt() == 0) null else {
          val tripsCount_ = parcel.readInt()
          val trips_1 = ArrayList<TransitTrip>(tripsCount_)
          repeat(tripsCount_) {
              trips_1.add(parcelableCreator<TransitTrip>().createFromParcel(parcel))
          }
        trips_1
      }
      val alerts_ = if(parcel.readInt() == 0) null else {
          val alertsCount_ = parcel.readInt()
          val alerts_1 = ArrayList<TransitAlert>(alertsCount_)
          repeat(alertsCount_) {
              alerts_1.add(parcelableCreator<TransitAlert>().createFromParcel(parcel))
          }
        alerts_1
      }
      return TransitReferences(
          agencies = agencies_,
          routes = routes_,
          stops = stops_,
          trips = trips_,
          alerts = alerts_
      )
    }

    /**
     * Required by Parcelable.Creator for typed arrays; every slot starts as null.
     */
    override fun newArray(size: Int): Array<TransitReferences?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<TransitReferences> = Creator()
  }
}
