/*
 * Holds another server reply with the same five scalar fields plus an arrivals-and-departures
 * payload, all nullable with null defaults. Moshi binds it to JSON through the @Json names. The
 * Parcelable members write it to and read it from an Android Parcel.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArrivalsAndDeparturesForStopOTPMethodResponse(

    @Json(name = "currentTime")
    val currentTime: Long? = null,

    @Json(name = "version")
    val version: Int? = null,

    @Json(name = "status")
    val status: Status? = null,

    @Json(name = "code")
    val code: Int? = null,

    @Json(name = "text")
    val text: String? = null,

    @Json(name = "data")
    val data: TransitEntryWithReferencesTransitArrivalsAndDepartures? = null

) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes the fields in declaration order, each nullable one after a 1 or 0 presence int, and
     * createFromParcel consumes them in the same sequence. Any mismatch between the two would
     * shift every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (currentTime != null) {
            out.writeInt(1)
            out.writeLong(currentTime)
        } else out.writeInt(0)

        if (version != null) {
            out.writeInt(1)
            out.writeInt(version)
        } else out.writeInt(0)

        if (status != null) {
            out.writeInt(1)
            out.writeString(status.name)
        } else out.writeInt(0)

        if (code != null) {
            out.writeInt(1)
            out.writeInt(code)
        } else out.writeInt(0)

        out.writeString(text)

        // The nested payload writes its own fields after the flag, and its CREATOR reads them back
        // at the matching position.
        if (data != null) {
            out.writeInt(1)
            data.writeToParcel(out, flags)
        } else out.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<ArrivalsAndDeparturesForStopOTPMethodResponse> {
        override fun createFromParcel(parcel: Parcel): ArrivalsAndDeparturesForStopOTPMethodResponse {
            // The arguments are positional and must follow writeToParcel's order. Status.valueOf
            // throws IllegalArgumentException if the stored name matches no Status constant.
            return ArrivalsAndDeparturesForStopOTPMethodResponse(
                if (parcel.readInt() == 0) { null } else { parcel.readLong() },
                if (parcel.readInt() == 0) { null } else { parcel.readInt() },
                if (parcel.readInt() == 0) { null } else { Status.valueOf(parcel.readString()!!) },
                if (parcel.readInt() == 0) { null } else { parcel.readInt() },
                parcel.readString(),
                if (parcel.readInt() == 0) { null } else { TransitEntryWithReferencesTransitArrivalsAndDepartures.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<ArrivalsAndDeparturesForStopOTPMethodResponse?> {
            return arrayOfNulls(size)
        }
    }
}
