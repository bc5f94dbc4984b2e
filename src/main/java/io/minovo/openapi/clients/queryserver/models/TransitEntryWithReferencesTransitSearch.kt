/*
 * Holds one transit search entry together with its references, a limit-exceeded flag and a class
 * string, all nullable and defaulting to null. It can be read from and written to JSON through
 * Moshi, and passed between Android components as a Parcelable. writeToParcel writes a presence
 * int before each object field, and CREATOR reads the same fields back in the same order. Any
 * change to the fields must be made on both sides, or the data read back will be misaligned.
 */
package io.minovo.openapi.clients.queryserver.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi resolves this class to TransitEntryWithReferencesTransitSearchJsonAdapter. That adapter
 * maps the JSON key "class" onto propertyClass.
 */
@JsonClass(generateAdapter = true)

data class TransitEntryWithReferencesTransitSearch (
    @Json(name = "limitExceeded") val limitExceeded: kotlin.Boolean? = null,
    @Json(name = "entry") val entry: TransitSearch? = null,
    @Json(name = "references") val references: TransitReferences? = null,
    @Json(name = "class") val propertyClass: kotlin.String? = null

) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransitEntryWithReferencesTransitSearch> =
            object : Parcelable.Creator<TransitEntryWithReferencesTransitSearch> {
                override fun createFromParcel(parcel: Parcel): TransitEntryWithReferencesTransitSearch {
                    // Each read mirrors one write in writeToParcel. For example,
                    // limitExceeded=false arrives as 1 then 0 and gives false, while null arrives
                    // as a single 0. Nested objects are rebuilt only after a nonzero presence int.
                    return TransitEntryWithReferencesTransitSearch(
                        parcel.readInt().let { v -> if (v == 0) null else parcel.readInt() != 0 },
                        parcel.readInt().let { v -> if (v == 0) null else parcelableCreator<TransitSearch>().createFromParcel(parcel) },
                        parcel.readInt().let { v -> if (v == 0) null else TransitReferences.CREATOR.createFromParcel(parcel) },
                        parcel.readString()
                    )
                }

                // Returns slots that are all null, for the platform to fill.
                override fun newArray(size: Int): Array<TransitEntryWithReferencesTransitSearch?> {
                    return arrayOfNulls(size)
                }
            }
    }
    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        limitExceeded.let { 
            value ->
            if (value == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // The Boolean is stored as 1 or 0, since it follows the presence flag written just
                // before.
                parcel.writeInt(if (value) 1 else 0)
            }
        }
        entry.let { 
            value ->
            if (value == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // The nested object writes its own fields inline, so the reader must call its
                // creator at exactly this point.
                value.writeToParcel(parcel, flags)
            }
        }
        references.let { 
            value ->
            if (value == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                value.writeToParcel(parcel, flags)
            }
        }
        // No presence flag is written here, because Parcel.writeString accepts null and readString
        // gives it back.
        parcel.writeString(propertyClass)
    }

}
