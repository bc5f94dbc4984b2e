/*
 * Holds a GeoJSON geometry as a type string plus a flat list of decimal coordinates. It parcels
 * them so that a null list and an empty list stay distinct.
 */
package io.minovo.openapi.clients.rcstatic.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.math.BigDecimal
import java.util.ArrayList

@JsonClass(generateAdapter = true)
data class GeoJsonGeometry(
  @Json(name = "type")
  val type: String? = null,
  @Json(name = "coordinates")
  val coordinates: List<BigDecimal>? = null
) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
      writeString(type)
      // A leading 0 or 1 marks whether the list exists; when it does, its size follows and then
      // each element. For example, [1.5, 2.5] writes 1, 2 and then two serialized values, while an
      // empty list writes 1, 0.
      if (coordinates == null) {
          writeInt(0)
      } else {
          writeInt(1)
          writeInt(coordinates.size)
          coordinates.forEach { out ->
              writeSerializable(out as Serializable)
          }
      }
  }

  override fun describeContents(): Int {
      return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GeoJsonGeometry> = object : Parcelable.Creator<GeoJsonGeometry> {
        override fun createFromParcel(parcel: Parcel): GeoJsonGeometry {
            return GeoJsonGeometry(
              parcel.readString(),
              if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<BigDecimal>(size).apply {
                  repeat(size) {
                    add(parcel.readSerializable() as BigDecimal)
                  }
                }
              }
            )
        }

        override fun newArray(size: Int): Array<GeoJsonGeometry?> {
            return arrayOfNulls(size)
        }
    }
  }
}
