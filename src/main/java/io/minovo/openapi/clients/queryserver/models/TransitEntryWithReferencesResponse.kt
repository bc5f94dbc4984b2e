/*
 * Carries one query-server reply whose entry is a Response, together with TransitReferences, a
 * limitExceeded flag and a "class" string, each nullable and null by default. Its generated Moshi
 * adapter handles JSON. writeToParcel and CREATOR.createFromParcel share a fixed Parcel layout, so
 * a change to either side must be matched in the other.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitEntryWithReferencesResponse(

    @Json(name = "limitExceeded")
    val limitExceeded: Boolean? = null,

    @Json(name = "entry")
    val entry: Response? = null,

    @Json(name = "references")
    val references: TransitReferences? = null,

    @Json(name = "class")
    val propertyClass: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TransitEntryWithReferencesResponse> {
        override fun createFromParcel(parcel: Parcel): TransitEntryWithReferencesResponse {
            // The arguments are evaluated left to right, so every presence int is read just before
            // the value it guards, and the string comes last.
            return TransitEntryWithReferencesResponse(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else Response.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else TransitReferences.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TransitEntryWithReferencesResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null value writes only 0, while a present one writes 1 and then the value, so true is
        // stored as 1,1 and false as 1,0.
        if (limitExceeded == null) parcel.writeInt(0)
        else {

            parcel.writeInt(1)

            parcel.writeInt(if (limitExceeded) 1 else 0)

        }
        if (entry == null) parcel.writeInt(0)
        else {

            parcel.writeInt(1)

            // Response lays out its own fields here, and Response.CREATOR reads them back when
            // createFromParcel reaches this spot.
            entry.writeToParcel(parcel, flags)

        }
        if (references == null) parcel.writeInt(0)
        else {

            parcel.writeInt(1)

            references.writeToParcel(parcel, flags)

        }
        parcel.writeString(propertyClass)

    }
}
