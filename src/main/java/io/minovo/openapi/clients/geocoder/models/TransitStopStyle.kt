/*
 * Holds the display style of a transit stop as an immutable value that Moshi converts to and from
 * JSON and that Android can pass through a Parcel. writeToParcel and createFromParcel must handle
 * the same fields in the same order: the colors list, a presence flag for type followed by its
 * constant name, and then image.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Display style of a transit stop.
 *
 * @param colors Colors of the stop.
 * @param type Style type.
 * @param image Image of the stop.
 */
@JsonClass(generateAdapter = true)
data class TransitStopStyle(

    @Json(name = "colors")
    val colors: List<String>? = null,

    @Json(name = "type")
    val type: Type? = null,

    @Json(name = "image")
    val image: String? = null

) : Parcelable {

    @Suppress("unused")
    enum class Type(val jsonName: String) {
        @Json(name = "PRIORITY")
        PRIORITY("PRIORITY");
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(colors)
        // Writing a 0/1 presence int before the name lets a null type survive the round trip,
        // because createFromParcel reads this flag first.
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        }
        parcel.writeString(image)
    }

    companion object CREATOR : Parcelable.Creator<TransitStopStyle> {
        override fun createFromParcel(parcel: Parcel): TransitStopStyle {
            return TransitStopStyle(
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // valueOf throws IllegalArgumentException if the parceled name matches no
                    // constant of Type.
                    Type.valueOf(parcel.readString()!!)
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TransitStopStyle?> {
            return arrayOfNulls(size)
        }
    }
}
