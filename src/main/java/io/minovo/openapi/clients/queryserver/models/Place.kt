/*
 * Describes a place with a name, stop identifiers, coordinates, arrival and departure instants and
 * stop positions. Every field is nullable and defaults to null, and each is mapped to its JSON key
 * through @Json for the generated Moshi adapter. As a Parcelable, writeToParcel writes the fields
 * in declaration order and CREATOR reads them back in that same order, so the two must always
 * change together.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Place(

    /* Location name */
    @Json(name = "name")
    val name: kotlin.String? = null,

    @Json(name = "ticketingLocation")
    val ticketingLocation: TicketingLocation? = null,

    @Json(name = "stopId")
    val stopId: kotlin.String? = null,

    @Json(name = "stopCode")
    val stopCode: kotlin.String? = null,

    @Json(name = "platformCode")
    val platformCode: kotlin.String? = null,

    @Json(name = "lon")
    val lon: kotlin.Double? = null,

    @Json(name = "lat")
    val lat: kotlin.Double? = null,

    /* Arrival time of stop */
    @Json(name = "arrival")
    val arrival: java.time.Instant? = null,

    /* Departure time of stop */
    @Json(name = "departure")
    val departure: java.time.Instant? = null,

    @Json(name = "orig")
    val orig: kotlin.String? = null,

    /* Zone identifier */
    @Json(name = "zoneId")
    val zoneId: kotlin.String? = null,

    @Json(name = "stopIndex")
    val stopIndex: kotlin.Int? = null,

    @Json(name = "stopSequence")
    val stopSequence: kotlin.Int? = null) : Parcelable {

  /**
   * Reports no special contents, since nothing written is a file descriptor.
   */
  override fun describeContents(): Int {
        return 0
  }

  /**
   * Strings go straight to writeString, which accepts null; any other nullable value is written
   * behind an int flag instead.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        // The flag is 0 for null and 1 for present. Parcel has no null form for these values, so
        // the reader needs the flag to know whether a value follows.
        if (ticketingLocation == null) {
          out.writeInt(0)
        } else {
            out.writeInt(1)
            ticketingLocation.writeToParcel(out, flags)
        }
        out.writeString(stopId)
        out.writeString(stopCode)
        out.writeString(platformCode)
        // For example, lon = null writes only 0, while lon = 4.5 writes 1 and then 4.5.
        // createFromParcel reads the flag first and reads a double only after a 1.
        if (lon == null) {
          out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(lon)
        }
        if (lat == null) {
          out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(lat)
        }
        // Instant is Serializable, so both times use Java serialization and are cast back to
        // Instant? on read.
        out.writeSerializable(arrival)
        out.writeSerializable(departure)
        out.writeString(orig)
        out.writeString(zoneId)
        if (stopIndex == null) {
          out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(stopIndex)
        }
        if (stopSequence == null) {
          out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(stopSequence)
        }
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<Place> = object : Parcelable.Creator<Place> {
      // Arguments are read by position in exactly the order writeToParcel wrote them. One missing
      // or extra read shifts every later field.
      override fun createFromParcel(parcel: Parcel): Place = Place(
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
          TicketingLocation.CREATOR.createFromParcel(parcel)
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
          parcel.readDouble()
        },
        if (parcel.readInt() == 0) null else {
          parcel.readDouble()
        },
        parcel.readSerializable() as java.time.Instant?,
        parcel.readSerializable() as java.time.Instant?,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
          parcel.readInt()
        },
        if (parcel.readInt() == 0) null else {
          parcel.readInt()
        }
      )
      // Parcel uses this to build typed arrays, and every slot starts out null.
      override fun newArray(size: Int): Array<Place?> = arrayOfNulls(size)
    }
  }
}
