/*
 * Holds one bicycle rental query response, with every field defaulting to null, and lets Android
 * pass it inside a Parcel. writeToParcel and CREATOR must agree field by field. The nullable
 * numbers, status and data carry a 0 or 1 presence flag before the value, while text relies on
 * writeString to encode its own null.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
  generateAdapter = true
)
public data class BicycleRentalMethodResponse(
  @Json(name = "currentTime")
  val currentTime: Long? = null,
  @Json(name = "version")
  val version: Int? = null,
  @Json(name = "status")
  val status: Status? = null,
  @Json(name = "code")
  val code: Int? = null,
  @Json(name = "text")
  val text: String? = null,
  @Json(name = "data")
  val data: TransitListEntryWithReferencesTransitBikeRentalStation? = null
) : Parcelable {
  public override fun describeContents(): Int = 0

  public override fun writeToParcel(dest: Parcel, flags: Int) {
    if (this.currentTime == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeLong(this.currentTime)
    }
    if (this.version == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(this.version)
    }
    if (this.status == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      // Status travels as its constant name; valueOf in CREATOR throws IllegalArgumentException if
      // the name is not a constant of Status.
      dest.writeString(this.status.name)
    }
    if (this.code == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(this.code)
    }
    dest.writeString(this.text)
    if (this.data == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      // The nested object writes its own fields at this point, and its CREATOR reads them back
      // from the same position.
      this.data.writeToParcel(dest, flags)
    }
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<BicycleRentalMethodResponse> = object :
        Parcelable.Creator<BicycleRentalMethodResponse> {
      // Arguments are evaluated left to right, so the reads consume the parcel in the same order
      // writeToParcel wrote it.
      public override fun createFromParcel(parcel: Parcel): BicycleRentalMethodResponse =
          BicycleRentalMethodResponse(
            if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else Status.valueOf(parcel.readString()),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else
        TransitListEntryWithReferencesTransitBikeRentalStation.CREATOR.createFromParcel(parcel)
          )

      public override fun newArray(size: Int): Array<BicycleRentalMethodResponse?> = arrayOfNulls<BicycleRentalMethodResponse?>(size)
    }
  }
}
