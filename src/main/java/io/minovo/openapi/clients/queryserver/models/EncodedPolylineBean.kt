/*
 * Holds optional points, levels and length values that Moshi maps to JSON keys of the same name
 * and that Android can send through a Parcel; createFromParcel must read the two strings and then
 * length in the order writeToParcel writes them.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EncodedPolylineBean (

    @Json(name = "points")
    val points: kotlin.String? = null,

    @Json(name = "levels")
    val levels: kotlin.String? = null,

    @Json(name = "length")
    val length: kotlin.Int? = null
    ) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(points)
        out.writeString(levels)
        // Only length needs an int presence flag, since writeString already handles null strings;
        // length = 7 writes 1 then 7, while length = null writes only 0.
        if (length == null) {
        out.writeInt(0)
        } else {
        out.writeInt(1)
        out.writeInt(length)
        }
        
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EncodedPolylineBean> = object : Parcelable.Creator<EncodedPolylineBean> {
            override fun createFromParcel(parcel: Parcel): EncodedPolylineBean {
                return EncodedPolylineBean(
                        points = parcel.readString(),
                        levels = parcel.readString(),
                        length = if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<EncodedPolylineBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
