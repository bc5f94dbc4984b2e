/*
 * Models the same list response as the departure group model, but its list holds transit routes,
 * with Moshi mapping the JSON keys and Parcelable used for Android transfer. The parcel layout is
 * a 0/1 marker before each nullable value except propertyClass, and a size before the routes. The
 * writer and CREATOR must read and write list, outOfRange, limitExceeded, references,
 * propertyClass in that order.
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

data class TransitListEntryWithReferencesTransitRoute(

    @Json(name = "list")
    val list: List<TransitRoute>? = null,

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
            // The writer stores the size before the routes because the reader needs it to size the
            // ArrayList and to repeat the route reads that many times.
            out.writeInt(list.size)
            list.forEach { it.writeToParcel(out, flags) }
        }
        if (outOfRange == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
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
            // The references are written directly after marker 1, so the reader calls
            // TransitReferences.CREATOR only when it has read a nonzero marker.
            references.writeToParcel(out, flags)
        }
        out.writeString(propertyClass)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TransitListEntryWithReferencesTransitRoute> = object: Parcelable.Creator<TransitListEntryWithReferencesTransitRoute> {

            // The reader rebuilds the fields in the order they were written; for example, a null
            // list takes one int (0), while a list holding one route takes 1, 1 and then that
            // route's own data.
            override fun createFromParcel(source: Parcel): TransitListEntryWithReferencesTransitRoute = TransitListEntryWithReferencesTransitRoute(
                list = if (source.readInt() == 0) null else source.readInt().let { size -> ArrayList<TransitRoute>(size).apply { repeat(size) {add(parcelableCreator<TransitRoute>().createFromParcel(source))} } },
                outOfRange = if (source.readInt() == 0) null else source.readInt() != 0,
                limitExceeded = if (source.readInt() == 0) null else source.readInt() != 0,
                references = if (source.readInt () == 0) null else TransitReferences.CREATOR.createFromParcel(source),
                propertyClass = source.readString()
            )

            override fun newArray(size: Int): Array<TransitListEntryWithReferencesTransitRoute?> = arrayOfNulls(size)
        }
    }
}
