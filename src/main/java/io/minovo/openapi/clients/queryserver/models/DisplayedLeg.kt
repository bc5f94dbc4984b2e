/*
 * Holds five optional leg values that Moshi maps to JSON keys of the same name and that Android
 * can send through a Parcel. writeToParcel and CREATOR.createFromParcel must keep the same field
 * order and layout, or every value after a mismatch is read from the wrong position.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DisplayedLeg (

    @Json(name = "first")
    val first: kotlin.Boolean? = null,

    @Json(name = "last")
    val last: kotlin.Boolean? = null,

    @Json(name = "time")
    val time: kotlin.Long? = null,

    @Json(name = "walkTo")
    val walkTo: kotlin.Boolean? = null,

    @Json(name = "name")
    val name: kotlin.String? = null
    ) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each nullable Boolean or Long is preceded by an int flag, 0 for null and 1 for present,
        // and Booleans are stored as ints; for example first = true writes 1 then 1, while first =
        // null writes only 0.
        if (first == null) {
        out.writeInt(0)
        } else {
        out.writeInt(1)
        out.writeInt(if (first) 1 else 0)
        }
        if (last == null) {
        out.writeInt(0)
        } else {
        out.writeInt(1)
        out.writeInt(if (last) 1 else 0)
        }
        if (time == null) {
        out.writeInt(0)
        } else {
        out.writeInt(1)
        out.writeLong(time)
        }
        if (walkTo == null) {
        out.writeInt(0)
        } else {
        out.writeInt(1)
        out.writeInt(if (walkTo) 1 else 0)
        }
        // writeString carries null itself, so name needs no presence flag.
        out.writeString(name)
        
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DisplayedLeg> = object : Parcelable.Creator<DisplayedLeg> {
            // Named arguments are evaluated in the order written, so these reads take values from
            // the Parcel in the same sequence writeToParcel put them there.
            override fun createFromParcel(parcel: Parcel): DisplayedLeg {
                return DisplayedLeg(
                        first = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        last = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        time = if (parcel.readInt() == 0) null else parcel.readLong(),
                        walkTo = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        name = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<DisplayedLeg?> {
                return arrayOfNulls(size)
            }
        }
    }
}
