/*
 * Holds a response record as an immutable data class: a timestamp, version, status, code, text and
 * a nested ticketing entry, all optional. Moshi maps it to and from JSON, and Android can pass it
 * between components through a Parcel. writeToParcel and CREATOR.createFromParcel form a pair. The
 * writer emits the fields in a fixed order with an int flag before each nullable non-string value,
 * and the reader must take them back in that same order.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true
)
data class TicketingMethodResponse (
    @Json(name = "currentTime")
    val currentTime: kotlin.Long? = null,
    @Json(name = "version")
    val version: kotlin.Int? = null,
    @Json(name = "status")
    val status: Status? = null,
    @Json(name = "code")
    val code: kotlin.Int? = null,
    @Json(name = "text")
    val text: kotlin.String? = null,
    @Json(name = "data")
    val data: TransitEntryWithReferencesTransitTicketing? = null
) : Parcelable {
    
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // A flag of 0 means null and 1 means a value follows; moving any block here without the
        // same change in createFromParcel shifts every later read.
        if (currentTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(currentTime)
        }
        if (version == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(version)
        }
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum goes in as its constant name, which createFromParcel turns back into a
            // constant with Status.valueOf.
            parcel.writeString(status.name)
        }
        if (code == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(code)
        }
        // writeString accepts null itself, so text needs no separate flag.
        parcel.writeString(text)
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested entry writes its own fields inline into the same parcel, and its CREATOR
            // reads them back from this position.
            data.writeToParcel(parcel, flags)
        }
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    companion object CREATOR : Parcelable.Creator<TicketingMethodResponse> {
        override fun createFromParcel(parcel: Parcel): TicketingMethodResponse {
            // Each nullable field is preceded by a presence flag, except text
            return TicketingMethodResponse(
                currentTime = parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                version = parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                status = parcel.readInt().let { if (it == 0) null else Status.valueOf(parcel.readString()!!) },
                code = parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                text = parcel.readString(),
                data = parcel.readInt().let { if (it == 0) null else TransitEntryWithReferencesTransitTicketing.CREATOR.createFromParcel(parcel) }
            )
        }
        
        override fun newArray(size: Int): Array<TicketingMethodResponse?> {
            return arrayOfNulls(size)
        }
    }
    
    
}
