/*
 * Holds min, max and avg as optional longs plus an optional text, and makes them Parcelable. Each
 * long is preceded by an int flag, 0 for null and 1 for present. The text field relies on
 * writeString's own handling of null.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

data class PatternStatistics (

    @Json(name = "min") val min: kotlin.Long? = null,

    @Json(name = "max") val max: kotlin.Long? = null,

    @Json(name = "avg") val avg: kotlin.Long? = null,

    @Json(name = "text") val text: kotlin.String? = null
) : android.os.Parcelable {
    /**
     * Returns 0, meaning the contents include no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(pc: android.os.Parcel, flags: Int) = with(pc) {
        if (min == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(min)
        }
        if (max == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(max)
        }
        if (avg == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(avg)
        }
        writeString(text)
    }

    companion object {
        @JvmField val CREATOR: android.os.Parcelable.Creator<PatternStatistics> =
                object : android.os.Parcelable.Creator<PatternStatistics> {
                    // Reads the fields back in the order they were written: min, max, avg, text. A
                    // flag of 0 means no long follows, so reordering either side misaligns every
                    // later field.
                    override fun createFromParcel(pc: android.os.Parcel): PatternStatistics = PatternStatistics(
                        min = if (pc.readInt() == 0) null else pc.readLong(),
                        max = if (pc.readInt() == 0) null else pc.readLong(),
                        avg = if (pc.readInt() == 0) null else pc.readLong(),
                        text = pc.readString()
                    )

                    override fun newArray(size: Int): Array<PatternStatistics?> = arrayOfNulls(size)
                }
    }
}
