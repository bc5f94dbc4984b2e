/*
 * Pairs an optional GeocoderData entry with optional TransitReferences and a class string. Moshi
 * maps it from JSON, where the class key becomes propertyClass, and Android components pass it as
 * a Parcel. Nested objects are written through their own writeToParcel and read back through their
 * CREATOR, each behind a presence flag.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitEntryWithReferencesGeocoder(

    @Json(name = "entry")
    val entry: GeocoderData? = null,

    @Json(name = "references")
    val references: TransitReferences? = null,

    @Json(name = "class")
    val propertyClass: String? = null
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
            if (entry == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                entry.writeToParcel(out, flags)
            }
            if (references == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                references.writeToParcel(out, flags)
            }
            // No flag is needed here, because writeString records a null itself and readString
            // returns it.
            out.writeString(propertyClass)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransitEntryWithReferencesGeocoder> = Creator()
    }

    class Creator : Parcelable.Creator<TransitEntryWithReferencesGeocoder> {
        /**
         * Reads must follow the write order exactly: the entry flag and data, then the references
         * flag and data, then the string.
         */
        override fun createFromParcel(parcel: Parcel) = TransitEntryWithReferencesGeocoder(
            if (parcel.readInt() == 0) { null } else { GeocoderData.CREATOR.createFromParcel(parcel)
            },
            if (parcel.readInt() == 0) { null } else {
                TransitReferences.CREATOR.createFromParcel(parcel) },
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<TransitEntryWithReferencesGeocoder?>(size)
    }
}
