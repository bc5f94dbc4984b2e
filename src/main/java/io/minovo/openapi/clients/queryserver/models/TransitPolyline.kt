/*
 * Holds a polyline's levels and points strings plus a length as a value that Moshi maps from JSON
 * and Android passes through a Parcel. All three fields are nullable with null defaults.
 * writeToParcel and createFromParcel must keep the same field order. The strings carry their own
 * null marker, while length is preceded by a presence int, so null writes 0 and 7 writes 1 then 7.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TransitPolyline(
    @Json(name = "levels") public val levels: kotlin.String? = null,
    @Json(name = "points") public val points: kotlin.String? = null,
    @Json(name = "length") public val length: kotlin.Int? = null
) : android.os.Parcelable {
    override fun describeContents(): kotlin.Int = 0
    override fun writeToParcel(out: android.os.Parcel, flags: kotlin.Int): kotlin.Unit {
        out.writeString(levels)
        out.writeString(points)
        if (length == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(length!!)
        }
    }

    public companion object {
        @JvmField
        public val CREATOR: android.os.Parcelable.Creator<TransitPolyline> = object :
                android.os.Parcelable.Creator<TransitPolyline> {
            override fun createFromParcel(parcel: android.os.Parcel): TransitPolyline {
                val `levels` : kotlin.String? = parcel.readString()
                val `points` : kotlin.String? = parcel.readString()
                // A flag of 0 means no length int follows, so nothing more is read for this field.
                val `length` : kotlin.Int? = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }
                return TransitPolyline(
                    levels = `levels`,
                    points = `points`,
                    length = `length`
                )
            }

            override fun newArray(size: kotlin.Int): Array<TransitPolyline?> = kotlin.arrayOfNulls(size)
        }
    }
}
