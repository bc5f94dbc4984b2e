/*
 * Holds a viewport as four optional float edges that a generated Moshi adapter reads from and
 * writes to JSON, and that can be passed between Android components as a Parcelable.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Viewport(

    @Json(name = "north")
    val north: Float? = null,

    @Json(name = "east")
    val east: Float? = null,

    @Json(name = "south")
    val south: Float? = null,

    @Json(name = "west")
    val west: Float? = null

) : Parcelable {

    override fun describeContents() = 0

    /**
     * Each edge is written as an int flag, 0 for null and 1 for present, followed by the float
     * only when it is present, so a null north writes just 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (north == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(north)
        }
        if (east == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(east)
        }
        if (south == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(south)
        }
        if (west == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(west)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Viewport> = object : Parcelable.Creator<Viewport> {

            // Reads must follow the write order north, east, south, west. Kotlin evaluates the
            // arguments left to right, so each flag is read just before its value.
            override fun createFromParcel(parcel: Parcel) = Viewport(
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readFloat()
            )
            override fun newArray(size: Int): Array<Viewport?> = arrayOfNulls(size)
        }
    }
}
