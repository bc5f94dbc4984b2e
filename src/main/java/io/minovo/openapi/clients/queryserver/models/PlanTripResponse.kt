/*
 * Holds a trip-planning reply whose six fields are all nullable. Moshi maps it from JSON, and
 * Android can pass it through a Parcel. writeToParcel puts an int flag before each nullable field,
 * 0 for absent and 1 for present, and createFromParcel reads the fields back in the same order, so
 * the two methods must change together. Status is sent as its enum name, and data uses its own
 * Parcelable code.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlanTripResponse(
    @Json(name = "currentTime") val currentTime: Long? = null,
    @Json(name = "version") val version: Int? = null,
    @Json(name = "status") val status: Status? = null,
    @Json(name = "code") val code: Int? = null,
    @Json(name = "text") val text: String? = null,
    @Json(name = "data") val data: TransitEntryWithReferencesResponse? = null,
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (currentTime == null) { parcel.writeInt(0) } else { parcel.writeInt(1) ; parcel.writeLong(currentTime) }
        if (version == null) { parcel.writeInt(0) } else { parcel.writeInt(1) ; parcel.writeInt(version) }
        if (status == null) { parcel.writeInt(0) } else { parcel.writeInt(1) ; parcel.writeString(status.name); }
        if (code == null) { parcel.writeInt(0) } else { parcel.writeInt(1) ; parcel.writeInt(code) }
        // No flag is written here because writeString accepts null and readString gives null back.
        parcel.writeString(text)
        if (data == null) { parcel.writeInt(0) } else { parcel.writeInt(1); data.writeToParcel(parcel, flags); }
    }

    companion object CREATOR : Parcelable.Creator<PlanTripResponse> {
        override fun createFromParcel(parcel: Parcel): PlanTripResponse {
            return PlanTripResponse(
                if (parcel.readInt() == 0) null else { parcel.readLong() },
                if (parcel.readInt() == 0) null else { parcel.readInt() },
                if (parcel.readInt() == 0) null else { Status.valueOf(parcel.readString()!!) },
                if (parcel.readInt() == 0) null else { parcel.readInt() },
                parcel.readString(),
                if (parcel.readInt() == 0) null else { TransitEntryWithReferencesResponse.CREATOR.createFromParcel(parcel) },
            )
        }

        override fun newArray(size: Int): Array<PlanTripResponse?> {
            return arrayOfNulls(size)
        }
    }
}
