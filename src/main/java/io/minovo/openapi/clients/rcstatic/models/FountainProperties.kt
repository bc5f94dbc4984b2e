/*
 * Holds one fountain's id, name, location and source, all optional, and lets it travel through an
 * Android Parcel as well as through JSON.
 */
package io.minovo.openapi.clients.rcstatic.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class FountainProperties(
  @Json(name = "id")
  val id: BigDecimal? = null,
  @Json(name = "name")
  val name: String? = null,
  @Json(name = "location")
  val location: String? = null,
  @Json(name = "source")
  val source: String? = null
) : Parcelable {
  /**
   * Write order must match the reads in createFromParcel exactly, since Parcel data carries no
   * field names. id is written as a Serializable so that a null or any BigDecimal round-trips.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
      writeSerializable(id)
      writeString(name)
      writeString(location)
      writeString(source)
  }

  override fun describeContents(): Int {
      return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<FountainProperties> = object : Parcelable.Creator<FountainProperties> {
        override fun createFromParcel(parcel: Parcel): FountainProperties {
            return FountainProperties(
              parcel.readSerializable() as BigDecimal?,
              parcel.readString(),
              parcel.readString(),
              parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FountainProperties?> {
            return arrayOfNulls(size)
        }
    }
  }
}
