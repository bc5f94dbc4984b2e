/*
 * Holds six nullable response fields, all null by default and mapped by Moshi to JSON keys of the
 * same names, and serializes them into Android Parcels. writeToParcel puts an int marker (0
 * absent, 1 present) before the Long, Int, Status and nested values, but writes text directly.
 * CREATOR.createFromParcel consumes the same markers and values in the same order, so reordering
 * or adding a field requires editing both methods together.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 	Vehicle for stop
 */
@JsonClass(generateAdapter = true)
public data class VehiclesForStopMethodResponse(
  @Json(name = "currentTime")
  public val currentTime: Long? = null,
  @Json(name = "version")
  public val version: Int? = null,
  @Json(name = "status")
  public val status: Status? = null,
  @Json(name = "code")
  public val code: Int? = null,
  @Json(name = "text")
  public val text: String? = null,
  @Json(name = "data")
  public val `data`: TransitListEntryWithReferencesTransitVehicle? = null
) : Parcelable {
  /**
   * Reports no special objects, such as file descriptors, in the parcel.
   */
  public override fun describeContents(): Int = 0

  public override fun writeToParcel(out: Parcel, flags: Int) {
    if (currentTime == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(currentTime)
    }
    if (version == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(version)
    }
    if (status == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      // The enum crosses the parcel by name, so renaming a Status constant breaks parcels already
      // written with the old name.
      out.writeString(status.name)
    }
    if (code == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(code)
    }
    // writeString stores null without help, so text needs no marker.
    out.writeString(text)
    if (data == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      // The nested object appends its own fields. Its CREATOR below has to read them back in the
      // same form.
      data.writeToParcel(out, flags)
    }
  }

  /**
   * The companion's name produces the static CREATOR field that Android requires for unparceling
   * this class.
   */
  public companion object CREATOR : Parcelable.Creator<VehiclesForStopMethodResponse> {
    public override fun createFromParcel(parcel: Parcel): VehiclesForStopMethodResponse {
      val currentTimeNullParcel = parcel.readInt()
      val currentTime: Long? = if (currentTimeNullParcel == 0) {
        null
      } else {
        parcel.readLong()
      }

      val versionNullParcel = parcel.readInt()
      val version: Int? = if (versionNullParcel == 0) {
        null
      } else {
        parcel.readInt()
      }

      val statusNullParcel = parcel.readInt()
      val status: Status? = if (statusNullParcel == 0) {
        null
      } else {
        // A name with no matching constant makes valueOf throw IllegalArgumentException, and a
        // null string fails at !!.
        Status.valueOf(parcel.readString()!!)
      }

      val codeNullParcel = parcel.readInt()
      val code: Int? = if (codeNullParcel == 0) {
        null
      } else {
        parcel.readInt()
      }

      val text: String? = parcel.readString()
      val dataNullParcel = parcel.readInt()
      val `data`: TransitListEntryWithReferencesTransitVehicle? = if (dataNullParcel == 0) {
        null
      } else {
        TransitListEntryWithReferencesTransitVehicle.CREATOR.createFromParcel(parcel)
      }

      return VehiclesForStopMethodResponse(currentTime, version, status, code, text, data)
    }

    /**
     * Gives the Parcel framework a null-filled array of the requested length.
     */
    public override fun newArray(size: Int): Array<VehiclesForStopMethodResponse?> = arrayOfNulls(size)
  }
}
