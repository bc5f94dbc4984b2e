/*
 * Holds a query-server response envelope and makes it Parcelable by hand. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order. Each nullable field except text is
 * preceded by an int flag: 0 means null, and 1 means a value follows.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ReferencesMethodResponse(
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
  public val `data`: TransitEntryWithReferencesReferencesMethodResult? = null,
) : Parcelable {
  public override fun writeToParcel(out: Parcel, flags: Int): Unit {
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
      // The enum is stored by its name, and createFromParcel turns it back with Status.valueOf,
      // which throws for a name the enum lacks.
      out.writeString(status.name)
    }

    if (code == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(code)
    }

    // No flag is needed here, because writeString records null itself and readString returns it.
    out.writeString(text)

    if (`data` == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      // data writes its own fields inline into the same parcel. createFromParcel hands the parcel
      // to that type's CREATOR at this same position.
      `data`.writeToParcel(out, flags)
    }
  }

  public override fun describeContents(): Int = 0

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<ReferencesMethodResponse> = object :
        Parcelable.Creator<ReferencesMethodResponse> {
      public override fun newArray(size: Int): Array<ReferencesMethodResponse?> = arrayOfNulls(size)

      public override fun createFromParcel(inParcel: Parcel): ReferencesMethodResponse =
          ReferencesMethodResponse(
        currentTime = if (inParcel.readInt() == 0) null else inParcel.readLong(),
        version = if (inParcel.readInt() == 0) null else inParcel.readInt(),
        status = if (inParcel.readInt() == 0) null else Status.valueOf(inParcel.readString()!!),
        code = if (inParcel.readInt() == 0) null else inParcel.readInt(),
        text = inParcel.readString(),
        `data` = if (inParcel.readInt() == 0) null else
            TransitEntryWithReferencesReferencesMethodResult.CREATOR.createFromParcel(inParcel)
      )
    }
  }
}
