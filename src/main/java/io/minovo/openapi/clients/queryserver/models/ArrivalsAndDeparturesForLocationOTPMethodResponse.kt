/*
 * Carries one server reply as six nullable fields, each defaulting to null: currentTime, version,
 * status, code, text and a departure-group payload. Moshi maps it to and from JSON by the @Json
 * names. The Parcelable members flatten it into an Android Parcel and rebuild it, reading the
 * fields back in the same order they were written.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArrivalsAndDeparturesForLocationOTPMethodResponse(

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
    val data: TransitListEntryWithReferencesTransitDepartureGroup? = null

) : Parcelable {

    override fun describeContents() = 0

    /**
     * Each nullable field except text is preceded by an int flag, 1 when present and 0 when null.
     * For example, currentTime null and version 3 write 0, then 1 and 3. createFromParcel reads in
     * exactly this order, so adding or reordering a field needs the same change in both methods.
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
            // The enum is stored by constant name and read back with Status.valueOf, which throws
            // IllegalArgumentException for a name that no Status constant has.
            out.writeString(status.name)
        } else out.writeInt(0)

        if (code != null) {
            out.writeInt(1)
            out.writeInt(code)
        } else out.writeInt(0)

        // No flag is written here because writeString records null itself and readString returns
        // it.
        out.writeString(text)

        if (data != null) {
            out.writeInt(1)
            data.writeToParcel(out, flags)
        } else out.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<ArrivalsAndDeparturesForLocationOTPMethodResponse> {
        override fun createFromParcel(parcel: Parcel): ArrivalsAndDeparturesForLocationOTPMethodResponse {
            return ArrivalsAndDeparturesForLocationOTPMethodResponse(
                if (parcel.readInt() == 0) { null } else { parcel.readLong() },
                if (parcel.readInt() == 0) { null } else { parcel.readInt() },
                if (parcel.readInt() == 0) { null } else { Status.valueOf(parcel.readString()!!) },
                if (parcel.readInt() == 0) { null } else { parcel.readInt() },
                parcel.readString(),
                if (parcel.readInt() == 0) { null } else { TransitListEntryWithReferencesTransitDepartureGroup.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<ArrivalsAndDeparturesForLocationOTPMethodResponse?> {
            return arrayOfNulls(size)
        }
    }
}
