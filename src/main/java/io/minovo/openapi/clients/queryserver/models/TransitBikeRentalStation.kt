/*
 * Holds one bike rental station, with its id, coordinates, name, code, type and counts of bikes
 * and spaces, all optional. It is read from JSON through its generated adapter and passed between
 * Android components as a Parcelable.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TransitBikeRentalStation(
  @Json(name = "id")
  val id: String? = null,
  @Json(name = "lat")
  val lat: Double? = null,
  @Json(name = "lon")
  val lon: Double? = null,
  @Json(name = "name")
  val name: String? = null,
  @Json(name = "code")
  val code: String? = null,
  @Json(name = "type")
  val type: String? = null,
  @Json(name = "bikes")
  val bikes: Int? = null,
  @Json(name = "spaces")
  val spaces: Int? = null,
) : Parcelable {
  override fun describeContents(): Int = 0
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(this.id)
    // A nullable number is written as a presence flag, 0 or 1, followed by the value only when
    // present. Example: lat 52.5 and lon null write 1, 52.5, then 0.
    if (this.lat == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      this.lat.let(parcel::writeDouble)
    }
    if (this.lon == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      this.lon.let(parcel::writeDouble)
    }
    parcel.writeString(this.name)
    parcel.writeString(this.code)
    parcel.writeString(this.type)
    if (this.bikes == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      this.bikes.let(parcel::writeInt)
    }
    if (this.spaces == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      this.spaces.let(parcel::writeInt)
    }
  }
  public companion object CREATOR : Parcelable.Creator<TransitBikeRentalStation> {
    /**
     * Kotlin evaluates arguments from left to right, so each read consumes the parcel in the order
     * writeToParcel wrote it. Reordering either side would misalign every later field.
     */
    public override fun createFromParcel(parcel: Parcel): TransitBikeRentalStation =
        TransitBikeRentalStation(
          parcel.readString(),
          if (parcel.readInt() == 0) null else parcel.readDouble(),
          if (parcel.readInt() == 0) null else parcel.readDouble(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          if (parcel.readInt() == 0) null else parcel.readInt(),
          if (parcel.readInt() == 0) null else parcel.readInt()
        )
    /**
     * The array starts filled with nulls, for the Parcelable framework to fill.
     */
    public override fun newArray(size: Int): Array<TransitBikeRentalStation?> = arrayOfNulls(size)
  }
}
