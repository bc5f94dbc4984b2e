/*
 * A response wrapper that holds an optional limitExceeded flag, a TransitArrivalsAndDepartures
 * entry, shared TransitReferences and a string read from the JSON key "class". Every field is
 * nullable and defaults to null. Moshi maps the class to and from JSON through its generated
 * adapter. As a Parcelable, writeToParcel and createFromParcel must keep the same field order and
 * the same presence flags, so any change to one must be made to the other.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitEntryWithReferencesTransitArrivalsAndDepartures(

    @Json(name = "limitExceeded")
    val limitExceeded: Boolean? = null,

    @Json(name = "entry")
    val entry: TransitArrivalsAndDepartures? = null,

    @Json(name = "references")
    val references: TransitReferences? = null,

    @Json(name = "class")
    val propertyClass: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each nullable non-string field is written as an int flag first: 0 for null, 1 for
        // present. The Boolean then takes a second int, 1 for true and 0 for false.
        if (limitExceeded == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (limitExceeded) 1 else 0)
        }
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
        // writeString carries null itself, so propertyClass needs no separate flag.
        out.writeString(propertyClass)
    }

    companion object CREATOR : Parcelable.Creator<TransitEntryWithReferencesTransitArrivalsAndDepartures> {
        override fun createFromParcel(parcel: Parcel): TransitEntryWithReferencesTransitArrivalsAndDepartures {
            // The arguments are read in write order. A zero flag gives null and reads nothing
            // further for that field.
            return TransitEntryWithReferencesTransitArrivalsAndDepartures(
                if (parcel.readInt() == 0) null else { parcel.readInt() != 0 },
                if (parcel.readInt() == 0) null else { TransitArrivalsAndDepartures.CREATOR.createFromParcel(parcel) },
                if (parcel.readInt() == 0) null else { TransitReferences.CREATOR.createFromParcel(parcel) },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TransitEntryWithReferencesTransitArrivalsAndDepartures?> {
            return arrayOfNulls(size)
        }
    }
}
