/*
 * Holds a query-server response envelope and makes it Parcelable for Android. writeToParcel writes
 * the fields in declaration order. Each nullable number, enum and nested object is prefixed with
 * an int flag, 0 for null and 1 for present. CREATOR reads the fields back in the same order, so
 * any field change must be mirrored on both sides.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

data class OnboardDepartSearchMethodResponse (

        @Json(name = "currentTime") val currentTime: kotlin.Long? = null,

        @Json(name = "version") val version: kotlin.Int? = null,

        @Json(name = "status") val status: Status? = null,

        @Json(name = "code") val code: kotlin.Int? = null,

        @Json(name = "text") val text: kotlin.String? = null,

        @Json(name = "data") val data: TransitListEntryWithReferencesTransitVehicle? = null
) : android.os.Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(pc: android.os.Parcel, flags: Int) = with(pc) {
        if (currentTime == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(currentTime)
        }
        if (version == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(version)
        }
        if (status == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The status is stored by constant name; reading uses Status.valueOf, which throws if
            // that name no longer exists.
            writeString(status.name)
        }
        if (code == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(code)
        }
        // No flag is needed, because writeString encodes null itself and readString returns it.
        writeString(text)
        if (data == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // Delegates to the nested type, whose CREATOR must consume exactly these bytes before
            // any later field is read.
            data.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: android.os.Parcelable.Creator<OnboardDepartSearchMethodResponse> =
                object : android.os.Parcelable.Creator<OnboardDepartSearchMethodResponse> {
                    // Named arguments are evaluated in the order written, which keeps each read
                    // aligned with its write.
                    override fun createFromParcel(pc: android.os.Parcel): OnboardDepartSearchMethodResponse = OnboardDepartSearchMethodResponse(
                        currentTime = if (pc.readInt() == 0) null else pc.readLong(),
                        version = if (pc.readInt() == 0) null else pc.readInt(),
                        status = if (pc.readInt() == 0) null else Status.valueOf(pc.readString()!!),
                        code = if (pc.readInt() == 0) null else pc.readInt(),
                        text = pc.readString(),
                        data = if (pc.readInt() == 0) null else TransitListEntryWithReferencesTransitVehicle.CREATOR.createFromParcel(pc)
                    )

                    override fun newArray(size: Int): Array<OnboardDepartSearchMethodResponse?> = arrayOfNulls(size)
                }
    }
}
