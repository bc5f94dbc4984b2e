/*
 * Models the query-server response for vehicles at a location, with the same six nullable,
 * null-defaulted fields as the trip variant, including a
 * TransitListEntryWithReferencesTransitVehicle payload, and implements Parcelable by hand. The
 * write order in writeToParcel and the read order in Creator must stay identical, because the
 * parcel is a bare sequence of values.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class VehiclesForLocationMethodResponse(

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
     * Each nullable field is preceded by a flag: 0 alone for null, or 1 followed by the value, so
     * a code of 200 writes 1 and then 200.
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
        // Text relies on writeString's own null handling, so createFromParcel reads it without a
        // flag.
        out.writeString(text)
        if (`data` == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            `data`.writeToParcel(out, flags)
        }
    }

    public class Creator : Parcelable.Creator<VehiclesForLocationMethodResponse> {
        override fun createFromParcel(parcel: Parcel): VehiclesForLocationMethodResponse {
            // Each readInt consumes the flag that the matching write produced; the body of data is
            // read by the nested type's CREATOR, mirroring writeToParcel(out, flags).
            return VehiclesForLocationMethodResponse(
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

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<VehiclesForLocationMethodResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VehiclesForLocationMethodResponse> = Creator()
    }
}
