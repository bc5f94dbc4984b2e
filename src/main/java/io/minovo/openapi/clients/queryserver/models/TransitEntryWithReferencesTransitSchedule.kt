/*
 * Holds one transit schedule entry with its references, an optional limit-exceeded flag and a
 * class string, and flattens it into an Android Parcel and back. Each boolean or nested value is
 * written after a 1 or 0 presence marker. createFromParcel reads the same markers in the same
 * field order, so writing and reading must change together or later fields would be read from the
 * wrong position.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitEntryWithReferencesTransitSchedule(

    @Json(name = "limitExceeded")
    val limitExceeded: Boolean? = null,
    @Json(name = "entry")
    val entry: TransitSchedule? = null,
    @Json(name = "references")
    val references: TransitReferences? = null,
    @Json(name = "class")
    val propertyClass: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // A null flag writes only 0, while a present one writes 1 followed by 1 for true or 0
            // for false, so reading can tell all three states apart.
            limitExceeded?.let {
                writeInt(1)
                writeInt(if(it) 1 else 0)
            } ?: writeInt(0)
            entry?.let {
                writeInt(1)
                entry.writeToParcel(this, flags)
            } ?: writeInt(0)
            references?.let {
                writeInt(1)
                references.writeToParcel(this, flags)
            } ?: writeInt(0)
            // The string is written without a marker because writeString already encodes null.
            writeString(propertyClass)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TransitEntryWithReferencesTransitSchedule?> = object: Parcelable.Creator<TransitEntryWithReferencesTransitSchedule?> {
            override fun createFromParcel(source: Parcel): TransitEntryWithReferencesTransitSchedule? {
                return TransitEntryWithReferencesTransitSchedule(source.readInt().let { if(it == 0) null else source.readInt() != 0 },
                    source.readInt().let { if(it == 0) null else TransitSchedule.CREATOR.createFromParcel(source) },
                    source.readInt().let { if(it == 0) null else TransitReferences.CREATOR.createFromParcel(source) },
                    source.readString())
            }

            override fun newArray(size: Int): Array<TransitEntryWithReferencesTransitSchedule?>  = arrayOfNulls(size)

        }
    }
}
