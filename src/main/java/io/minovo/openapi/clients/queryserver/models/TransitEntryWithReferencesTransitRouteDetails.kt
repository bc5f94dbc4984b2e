/*
 * Holds one transit route details entry together with its references, a limit-exceeded flag and a
 * class string, all optional, and moves it between processes through Android's Parcel.
 * writeToParcel and CREATOR.createFromParcel must walk the four fields in the same order. Each
 * boolean or nested value is preceded by a 1 or 0 presence marker, so a change to one side needs
 * the same change to the other.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitEntryWithReferencesTransitRouteDetails(

    @Json(name = "limitExceeded")
    val limitExceeded: Boolean? = null,
    @Json(name = "entry")
    val entry: TransitRouteDetails? = null,
    @Json(name = "references")
    val references: TransitReferences? = null,
    @Json(name = "class")
    val propertyClass: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // The marker lets a null Boolean survive the round trip: true writes 1 then 1, false
            // writes 1 then 0, and null writes only 0.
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
            // No marker is needed here, since writeString records null by itself and readString
            // returns it.
            writeString(propertyClass)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TransitEntryWithReferencesTransitRouteDetails?> = object: Parcelable.Creator<TransitEntryWithReferencesTransitRouteDetails?> {
            override fun createFromParcel(source: Parcel): TransitEntryWithReferencesTransitRouteDetails? {
                return TransitEntryWithReferencesTransitRouteDetails(source.readInt().let { if(it == 0) null else source.readInt() != 0 },
                    source.readInt().let { if(it == 0) null else TransitRouteDetails.CREATOR.createFromParcel(source) },
                    source.readInt().let { if(it == 0) null else TransitReferences.CREATOR.createFromParcel(source) },
                    source.readString())
            }

            override fun newArray(size: Int): Array<TransitEntryWithReferencesTransitRouteDetails?>  = arrayOfNulls(size)

        }
    }
}
