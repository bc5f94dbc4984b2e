/*
 * Models a JSON list response of departure groups with two optional flags, optional shared
 * references and a string sent under the JSON key `class`, which Moshi reads and writes through
 * the Json names shown, and lets Android pass it as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order: list, outOfRange, limitExceeded,
 * references, propertyClass. Every field except propertyClass is written as an int marker (0 for
 * null, 1 for present), followed by its value only when present.
 */
package io.minovo.openapi.clients.queryserver.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param propertyClass alias for field: `class`
 */

@JsonClass(generateAdapter = true)

data class TransitListEntryWithReferencesTransitDepartureGroup(

    @Json(name = "list")
    val list: List<TransitDepartureGroup>? = null,

    @Json(name = "outOfRange")
    val outOfRange: Boolean? = null,

    @Json(name = "limitExceeded")
    val limitExceeded: Boolean? = null,

    @Json(name = "references")
    val references: TransitReferences? = null,

    /* alias for field: `class` */
    @Json(name = "class")
    val propertyClass: String? = null

) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count goes before the elements so the reader knows how many groups to rebuild;
            // two groups are written as 1, 2 and then both group bodies, while an empty list is
            // written as 1, 0.
            out.writeInt(list.size)
            list.forEach { it.writeToParcel(out, flags) }
        }
        if (outOfRange == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The Boolean is stored as int 1 or 0 after its marker, and the reader turns any
            // nonzero int back into true.
            out.writeInt(if (outOfRange) 1 else 0)
        }
        if (limitExceeded == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (limitExceeded) 1 else 0)
        }
        if (references == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            references.writeToParcel(out, flags)
        }
        // This field has no marker int because writeString records null itself and readString
        // gives it back as null.
        out.writeString(propertyClass)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TransitListEntryWithReferencesTransitDepartureGroup> = object: Parcelable.Creator<TransitListEntryWithReferencesTransitDepartureGroup> {

            // The argument order here matches the write order, so each readInt takes the marker or
            // value meant for it; reordering either side would misread every later field.
            override fun createFromParcel(source: Parcel): TransitListEntryWithReferencesTransitDepartureGroup = TransitListEntryWithReferencesTransitDepartureGroup(
                list = if (source.readInt() == 0) null else source.readInt().let { size -> ArrayList<TransitDepartureGroup>(size).apply { repeat(size) {add(parcelableCreator<TransitDepartureGroup>().createFromParcel(source))} } },
                outOfRange = if (source.readInt() == 0) null else source.readInt() != 0,
                limitExceeded = if (source.readInt() == 0) null else source.readInt() != 0,
                references = if (source.readInt () == 0) null else TransitReferences.CREATOR.createFromParcel(source),
                propertyClass = source.readString()
            )

            override fun newArray(size: Int): Array<TransitListEntryWithReferencesTransitDepartureGroup?> = arrayOfNulls(size)
        }
    }
}
