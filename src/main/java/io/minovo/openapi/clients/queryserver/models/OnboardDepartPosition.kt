package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Position information for the `onBoardDepart` request.
 */

@JsonClass(generateAdapter = true)
data class OnboardDepartPosition (
    /**
     * Latitude of the position where the user boarded.
     */
    @Json(name = "lat")
    val lat: Double,

    /**
     * Longitude of the position where the user boarded.
     */
    @Json(name = "lon")
    val lon: Double,

    /**
     * Time that the user boarded.
     */
    @Json(name = "timestamp")
    val timestamp: Long,

    /**
     * Accuracy that the coordinates were determined with, if available
     */
    @Json(name = "accuracy" )
    val accuracy: Double? = null,

    /**
     * User speed
     */
    @Json(name = "speed")
    val speed: Double? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OnboardDepartPosition> {
            // The read order is lat, lon, timestamp, then accuracy and speed, each behind a 0/1
            // flag. It must mirror writeToParcel.
            override fun createFromParcel(parcel: Parcel): OnboardDepartPosition {
                return OnboardDepartPosition(
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble()
                )

            }

            override fun newArray(size: Int): Array<OnboardDepartPosition?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: accuracy null and speed 3.5 write lat, lon, timestamp, 0, 1, 3.5.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lon)
        parcel.writeLong(timestamp)
        // The elvis branch runs only when accuracy is null, because this let block returns Unit,
        // which is non-null.
        accuracy?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        speed?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
    }
}
