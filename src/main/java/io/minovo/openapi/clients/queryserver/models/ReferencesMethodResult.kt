/*
 * Wraps an optional ReferencesMethodErrors and parcels it by hand, with a JSON adapter generated
 * from the @JsonClass annotation.
 */
package io.minovo.openapi.clients.queryserver.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ReferencesMethodResult(
  @Json(name = "errors")
  public val errors: ReferencesMethodErrors? = null,
) : Parcelable {
  /**
   * A flag of 0 means null. A flag of 1 is followed by errors written inline, which
   * createFromParcel reads back through parcelableCreator<ReferencesMethodErrors>().
   */
  public override fun writeToParcel(out: Parcel, flags: Int): Unit {
    if (errors == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      errors.writeToParcel(out, flags)
    }
  }

  /**
   * Zero declares that the parcel holds no special objects such as file descriptors.
   */
  public override fun describeContents(): Int = 0

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<ReferencesMethodResult> = object :
        Parcelable.Creator<ReferencesMethodResult> {
      public override fun newArray(size: Int): Array<ReferencesMethodResult?> = arrayOfNulls(size)

      // Must read exactly what writeToParcel wrote: one int flag, then the nested errors only when
      // that flag is nonzero.
      public override fun createFromParcel(inParcel: Parcel): ReferencesMethodResult =
          ReferencesMethodResult(
        errors = if (inParcel.readInt() == 0) null else
            parcelableCreator<ReferencesMethodErrors>().createFromParcel(inParcel)
      )
    }
  }
}
