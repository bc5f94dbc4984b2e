/*
 * Holds one query-server reply that pairs a ReferencesMethodResult entry with its
 * TransitReferences, a limitExceeded flag and a "class" string, all optional and defaulting to
 * null. Moshi maps it from JSON through its generated adapter. The Parcelable side flattens it
 * into an Android Parcel in writeToParcel and rebuilds it in CREATOR.createFromParcel, which must
 * read the fields in exactly the order they were written.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitEntryWithReferencesReferencesMethodResult(

    @Json(name = "limitExceeded")
    val limitExceeded: Boolean? = null,

    @Json(name = "entry")
    val entry: ReferencesMethodResult? = null,

    @Json(name = "references")
    val references: TransitReferences? = null,

    @Json(name = "class")
    val propertyClass: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TransitEntryWithReferencesReferencesMethodResult> {
        /**
         * Kotlin evaluates these arguments left to right, so the reads follow the write order: a
         * presence int for each nullable field, then its value, with the string read last.
         */
        override fun createFromParcel(parcel: Parcel): TransitEntryWithReferencesReferencesMethodResult {
            return TransitEntryWithReferencesReferencesMethodResult(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else ReferencesMethodResult.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else TransitReferences.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TransitEntryWithReferencesReferencesMethodResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null flag writes a single 0, while a value writes 1 and then 1 or 0, so false becomes
        // 1,0 and true becomes 1,1.
        if (limitExceeded == null) parcel.writeInt(0)
        else {

            parcel.writeInt(1)

            parcel.writeInt(if (limitExceeded) 1 else 0)

        }
        if (entry == null) parcel.writeInt(0)
        else {

            parcel.writeInt(1)

            // The nested object writes its own fields right after its presence flag, and its
            // CREATOR reads them back from that same position.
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
