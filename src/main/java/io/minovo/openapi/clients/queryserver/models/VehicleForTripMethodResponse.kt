/*
 * Holds a query-server response of time, version, status, code, text and a transit vehicle entry,
 * with every field nullable and defaulting to null, and makes it Parcelable so it can pass between
 * Android components. writeToParcel and Creator.createFromParcel must touch the fields in the same
 * order, since a parcel carries no field names.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class VehicleForTripMethodResponse(

    @Json(name = "currentTime")
    val currentTime: kotlin.Long? = null,

    @Json(name = "version")
    val version: kotlin.Int? = null,

    @Json(name = "status")
    val status: io.minovo.openapi.clients.queryserver.models.Status? = null,

    @Json(name = "code")
    val code: kotlin.Int? = null,

    @Json(name = "text")
    val text: kotlin.String? = null,

    @Json(name = "data")
    val `data`: io.minovo.openapi.clients.queryserver.models.TransitListEntryWithReferencesTransitVehicle? = null

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable numbers, status and data get a 0 or 1 presence int before the value: a currentTime
     * of 42 writes 1 then 42, and a null version writes only 0. Status travels as its enum name.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (currentTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(currentTime)
        }
        if (version == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(version)
        }
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(status.name)
        }
        if (code == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(code)
        }
        // No presence int here, because writeString stores null itself and readString returns it.
        out.writeString(text)
        if (`data` == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            `data`.writeToParcel(out, flags)
        }
    }

    public class Creator : Parcelable.Creator<VehicleForTripMethodResponse> {
        override fun createFromParcel(parcel: Parcel): VehicleForTripMethodResponse {
            // Named arguments are evaluated in the order written, so the reads run top to bottom
            // and match the writes; a status name unknown to Status makes valueOf throw.
            return VehicleForTripMethodResponse(
                currentTime = if (parcel.readInt() == 0) null
                else parcel.readLong(),
                version = if (parcel.readInt() == 0) null else parcel.readInt(),
                status = if (parcel.readInt() == 0) null
                else Status.valueOf(parcel.readString()!!),
                code = if (parcel.readInt() == 0) null else parcel.readInt(),
                text = parcel.readString(),
                `data` = if (parcel.readInt() == 0) null
                else TransitListEntryWithReferencesTransitVehicle.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<VehicleForTripMethodResponse?> {
            return arrayOfNulls(size)
        }
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<VehicleForTripMethodResponse> = Creator()
    }
}
