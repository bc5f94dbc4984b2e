/*
 * Carries six nullable response fields, all defaulting to null and mapped by Moshi to JSON keys of
 * the same names, and moves them through Android Parcels. writeToParcel writes the fields in
 * declaration order and puts an int flag (0 for null, 1 for present) before each nullable value
 * except the String. CREATOR.createFromParcel reads them back in the same order with the same
 * flags, so any change to one method must be matched in the other.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 	Vehicles for route
 */
@JsonClass(generateAdapter = true)
public data class VehiclesForRouteMethodResponse(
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
   * 0 declares that the written contents hold no file descriptors.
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
      // Status is stored as its enum constant name.
      out.writeString(status.name)
    }
    if (code == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(code)
    }
    // No flag here, because writeString records null itself and readString gives it back.
    out.writeString(text)
    if (data == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      // The nested value writes itself into the same parcel after its flag. Its CREATOR must read
      // back exactly what it wrote.
      data.writeToParcel(out, flags)
    }
  }

  /**
   * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up to
   * rebuild instances from a Parcel.
   */
  public companion object CREATOR : Parcelable.Creator<VehiclesForRouteMethodResponse> {
    public override fun createFromParcel(parcel: Parcel): VehiclesForRouteMethodResponse {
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
        // valueOf throws IllegalArgumentException for a name with no matching constant, and !!
        // throws if the string read back is null.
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

      return VehiclesForRouteMethodResponse(currentTime, version, status, code, text, data)
    }

    /**
     * Returns an array of the requested size filled with nulls, for use by the Parcel framework.
     */
    public override fun newArray(size: Int): Array<VehiclesForRouteMethodResponse?> =
        arrayOfNulls(size)
  }
}
