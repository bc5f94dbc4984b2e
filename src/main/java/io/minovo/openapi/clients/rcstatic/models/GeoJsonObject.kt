/*
 * Models a top-level GeoJSON object with an optional type and an optional list of features, mapped
 * to the JSON names "type" and "features", and lets it travel through an Android Parcel.
 * writeToParcel writes the type string, then a presence flag, then the list size followed by each
 * feature in order. createFromParcel reads the same fields in the same order and hands each
 * element to GeoJsonObjectFeatures.CREATOR.
 */
package io.minovo.openapi.clients.rcstatic.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeoJsonObject(

    @Json(name="type")
    val type: kotlin.String? = null,

    @Json(name="features")
    val features: kotlin.collections.List<GeoJsonObjectFeatures>? = null
) : android.os.Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        out.writeString(type)
        // A leading 0/1 marks whether the list is present
        if (features == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count tells the reader how many features to read. An empty list writes 1 then 0,
            // so it comes back as an empty list, not null.
            out.writeInt(features.size)
            for (feature in features) {
                feature.writeToParcel(out, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR : android.os.Parcelable.Creator<GeoJsonObject> = object :
            android.os.Parcelable.Creator<GeoJsonObject> {

            override fun createFromParcel(parcel: android.os.Parcel): GeoJsonObject {
                val type = parcel.readString()
                // These reads must mirror writeToParcel exactly, because a mismatch would shift
                // every later value in the parcel.
                val features = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<GeoJsonObjectFeatures>(size)
                    var i = 0
                    while (i != size) {
                        list.add(GeoJsonObjectFeatures.CREATOR.createFromParcel(parcel))
                        i++
                    }
                    list
                }
                return GeoJsonObject(type, features)
            }

            override fun newArray(size: kotlin.Int) = kotlin.arrayOfNulls<GeoJsonObject?>(size)
        }
    }
}
