/*
 * Models one GeoJSON feature with an optional type, properties and geometry under the JSON names
 * "type", "properties" and "geometry", and makes it Parcelable. Each nested object is preceded by
 * a 0/1 flag and, when present, written by its own writeToParcel. CREATOR reads the flags and
 * nested objects back in that same order.
 */
package io.minovo.openapi.clients.rcstatic.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeoJsonObjectFeatures(

    @Json(name="type")
    val type: kotlin.String? = null,

    @Json(name="properties")
    val properties: FountainProperties? = null,

    @Json(name="geometry")
    val geometry: GeoJsonGeometry? = null
) : android.os.Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        out.writeString(type)
        // A leading 0/1 marks whether each nested object is present
        if (properties == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            properties.writeToParcel(out, flags)
        }
        if (geometry == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            geometry.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR : android.os.Parcelable.Creator<GeoJsonObjectFeatures> = object :
            android.os.Parcelable.Creator<GeoJsonObjectFeatures> {

            // Kotlin evaluates arguments left to right, so the string, the properties flag and the
            // geometry flag are read in the order writeToParcel wrote them. The two conditions are
            // phrased differently, but both treat 0 as null.
            override fun createFromParcel(parcel: android.os.Parcel) = GeoJsonObjectFeatures(
                parcel.readString(),
                if (parcel.readInt() == 0) null else FountainProperties.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) GeoJsonGeometry.CREATOR.createFromParcel(parcel) else null
            )

            override fun newArray(size: kotlin.Int) = kotlin.arrayOfNulls<GeoJsonObjectFeatures?>(size)
        }
    }
}
