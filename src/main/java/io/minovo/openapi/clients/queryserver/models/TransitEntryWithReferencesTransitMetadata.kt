/*
 * A response wrapper that pairs an optional limitExceeded flag and a TransitMetadata entry with
 * shared TransitReferences and a string taken from the JSON key "class". All fields are nullable
 * and default to null. Moshi handles JSON through the generated adapter. For Parcelable,
 * writeToParcel and createFromParcel must stay in lockstep on field order and presence flags.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitEntryWithReferencesTransitMetadata(

    @Json(name = "limitExceeded")
    val limitExceeded: Boolean? = null,

    @Json(name = "entry")
    val entry: TransitMetadata? = null,

    @Json(name = "references")
    val references: TransitReferences? = null,

    @Json(name = "class")
    val propertyClass: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Non-string nullable fields get a leading int: 0 means null, 1 means a value follows. For
        // the Boolean, that value is one more int, 1 for true.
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
        // writeString encodes null on its own, so no flag precedes propertyClass.
        out.writeString(propertyClass)
    }

    companion object CREATOR : Parcelable.Creator<TransitEntryWithReferencesTransitMetadata> {
        override fun createFromParcel(parcel: Parcel): TransitEntryWithReferencesTransitMetadata {
            // The reads follow the write order exactly. A 0 flag produces null without consuming
            // any more of the parcel for that field.
            return TransitEntryWithReferencesTransitMetadata(
                if (parcel.readInt() == 0) null else { parcel.readInt() != 0 },
                if (parcel.readInt() == 0) null else { TransitMetadata.CREATOR.createFromParcel(parcel) },
                if (parcel.readInt() == 0) null else { TransitReferences.CREATOR.createFromParcel(parcel) },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TransitEntryWithReferencesTransitMetadata?> {
            return arrayOfNulls(size)
        }
    }
}
