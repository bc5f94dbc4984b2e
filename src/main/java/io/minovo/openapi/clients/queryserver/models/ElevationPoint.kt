/*
 * Holds an optional distance and elevation pair that Moshi maps to JSON keys of the same name and
 * that Android can send through a Parcel; createFromParcel reads the fields in the exact order
 * writeToParcel writes them.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ElevationPoint (

    @Json(name = "distance")
    val distance: kotlin.Double? = null,

    @Json(name = "elevation")
    val elevation: kotlin.Double? = null
    ) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each Double is preceded by an int flag, 0 for null and 1 for present; for example
        // distance = 2.5 with elevation = null writes 1, 2.5, 0.
        if (distance == null) {
        out.writeInt(0)
        } else {
        out.writeInt(1)
        out.writeDouble(distance)
        }
        if (elevation == null) {
        out.writeInt(0)
        } else {
        out.writeInt(1)
        out.writeDouble(elevation)
        }
        
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ElevationPoint> = object : Parcelable.Creator<ElevationPoint> {
            override fun createFromParcel(parcel: Parcel): ElevationPoint {
                return ElevationPoint(
                        distance = if (parcel.readInt() == 0) null else parcel.readDouble(),
                        elevation = if (parcel.readInt() == 0) null else parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<ElevationPoint?> {
                return arrayOfNulls(size)
            }
        }
    }
}
