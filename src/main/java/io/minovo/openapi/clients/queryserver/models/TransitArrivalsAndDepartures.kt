/*
 * Holds the arrivals and departures for one stop: the stop id, the ids of its routes, alerts and
 * nearby stops, and its scheduled stop times, with every field optional. It is read from JSON
 * through its generated adapter and passed between Android components as a Parcelable, where
 * writeToParcel and CREATOR must use the same field order.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TransitArrivalsAndDepartures(
  @Json(name = "stopId")
  val stopId: String? = null,
  @Json(name = "routeIds")
  val routeIds: kotlin.collections.List<String>? = null,
  @Json(name = "alertIds")
  val alertIds: kotlin.collections.List<String>? = null,
  @Json(name = "nearbyStopIds")
  val nearbyStopIds: kotlin.collections.List<String>? = null,
  @Json(name = "stopTimes")
  val stopTimes: kotlin.collections.List<TransitScheduleStopTime>? = null,
) : Parcelable {
  override fun describeContents(): Int = 0
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Strings and string lists carry their own null encoding in Parcel, so no presence flag is
    // written before them.
    parcel.writeString(this.stopId)
    parcel.writeStringList(this.routeIds)
    parcel.writeStringList(this.alertIds)
    parcel.writeStringList(this.nearbyStopIds)
    // A list of objects needs its own marker: 0 means null; otherwise 1, the size, then each
    // element. Example: two stop times give 1, 2 and then both elements.
    if (this.stopTimes == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      this.stopTimes.let {
        parcel.writeInt(it.size)
        for (element in it) {
          element.writeToParcel(parcel, flags)
        }
      }
    }
  }
  public companion object CREATOR : Parcelable.Creator<TransitArrivalsAndDepartures> {
    public override fun createFromParcel(parcel: Parcel): TransitArrivalsAndDepartures {
      val stopId = parcel.readString()
      val routeIds = parcel.createStringArrayList()
      val alertIds = parcel.createStringArrayList()
      val nearbyStopIds = parcel.createStringArrayList()
      val stopTimes: ArrayList<TransitScheduleStopTime>?
      if (parcel.readInt() == 0) {
        stopTimes = null
      } else {
        val size = parcel.readInt()
        stopTimes = ArrayList(size)
        var index = 0
        // Reads exactly size elements, in the order they were written.
        while (index != size) {
          stopTimes.add(TransitScheduleStopTime.CREATOR.createFromParcel(parcel))
          index++
        }
      }
      return TransitArrivalsAndDepartures(stopId, routeIds, alertIds, nearbyStopIds, stopTimes)
    }
    public override fun newArray(size: Int): Array<TransitArrivalsAndDepartures?> =
        arrayOfNulls(size)
  }
}
