/*
 * Wraps one reverse-geocode result: version, status, code, text, a Long currentTime and an
 * optional nested ReverseGeocodeData. Moshi maps it from JSON, and Android can pass it as a
 * Parcel. writeToParcel puts a 0/1 presence int before each nullable field except text, writes
 * Status by its enum name, and hands the nested data to its own writeToParcel. Creator reads in
 * the same order, so the two must change together.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReverseGeocodeResponse(
    @Json(name = "version")
    val version: Int? = null,
    @Json(name = "status")
    val status: Status? = null,
    @Json(name = "code")
    val code: Int? = null,
    @Json(name = "text")
    val text: String? = null,
    @Json(name = "currentTime")
    val currentTime: Long? = null,
    @Json(name = "data")
    val data: ReverseGeocodeData? = null
) : Parcelable {

    enum class Status(
        val value: String
    ) {
        @Json(name = "OK")
        OK("OK"),

        @Json(name = "UNKNOWN_ERROR")
        UNKNOWN_ERROR("UNKNOWN_ERROR"),

        @Json(name = "NOT_FOUND")
        NOT_FOUND("NOT_FOUND");
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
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
            // Written by constant name; Status.valueOf in Creator turns it back and throws
            // IllegalArgumentException for a name with no matching constant.
            out.writeString(status.name)
        }
        if (code == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(code)
        }
        // text has no presence flag because writeString and readString already carry null.
        out.writeString(text)
        if (currentTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(currentTime)
        }
        if (data == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The nested fields are written inline with no length prefix, so
            // ReverseGeocodeData.CREATOR must read exactly what this call wrote, right after the
            // flag.
            data.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<ReverseGeocodeResponse> {
        /**
         * Each flag read is followed by its value read only when the flag is non-zero, matching
         * the branches in writeToParcel. A flag of 1 before status guarantees a string follows,
         * which is why readString is asserted non-null.
         */
        override fun createFromParcel(parcel: Parcel): ReverseGeocodeResponse {
            return ReverseGeocodeResponse(
                if (parcel.readInt() == 0) null else
                    parcel.readInt(),
                if (parcel.readInt() == 0) null else
                    ReverseGeocodeResponse.Status.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else
                    parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else
                    parcel.readLong(),
                if (parcel.readInt() == 0) null else
                    ReverseGeocodeData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ReverseGeocodeResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ReverseGeocodeResponse> = Creator()
    }

}
