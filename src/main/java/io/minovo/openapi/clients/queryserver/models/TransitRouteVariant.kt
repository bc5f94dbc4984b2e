/*
 * Holds one transit route variant whose fields are all nullable and default to null, and moves it
 * through two formats: JSON through Moshi, and Android Parcels through writeToParcel and CREATOR.
 * The Parcel writer and reader must handle the same fields in the same order, because a Parcel is
 * read back as a plain sequence of values. Strings and string lists are written directly. Nullable
 * Boolean, Int and polyline values first write a 0/1 presence flag.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true tells Moshi to use the generated TransitRouteVariantJsonAdapter instead
 * of reflection.
 */
@JsonClass(generateAdapter = true)
data class TransitRouteVariant(

    @Json(name = "name")
    val name: kotlin.String? = null,

    @Json(name = "stopIds")
    val stopIds: kotlin.collections.List<kotlin.String>? = null,

    @Json(name = "mayRequireBooking")
    val mayRequireBooking: kotlin.Boolean? = null,

    @Json(name = "bookableStopIds")
    val bookableStopIds: kotlin.collections.List<kotlin.String>? = null,

    @Json(name = "direction")
    val direction: kotlin.String? = null,

    @Json(name = "headsign")
    val headsign: kotlin.String? = null,

    @Json(name = "polyline")
    val polyline: TransitPolyline? = null,

    @Json(name = "routeId")
    val routeId: kotlin.String? = null,

    @Json(name = "type")
    val type: kotlin.String? = null,

    @Json(name = "pattern")
    val pattern: kotlin.Boolean? = null,

    @Json(name = "patternSequence")
    val patternSequence: kotlin.Int? = null,

    @Json(name = "patternOperativeClass")
    val patternOperativeClass: kotlin.String? = null,

    @Json(name = "patternRouteClass")
    val patternRouteClass: kotlin.String? = null

) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(name)
        writeStringList(stopIds)
        // Presence flag, then value: null writes just 0, true writes 1 then 1, and false writes 1
        // then 0. The reader reads the flag first and reads a second int only when the flag is not
        // 0.
        if (mayRequireBooking == null) writeInt(0) else { writeInt(1); writeInt(if (mayRequireBooking) 1 else 0) }
        writeStringList(bookableStopIds)
        writeString(direction)
        writeString(headsign)
        // The polyline writes its own fields inline, so TransitPolyline.CREATOR must read exactly
        // what TransitPolyline.writeToParcel writes. If it does not, every later field is misread.
        if (polyline == null) writeInt(0) else { writeInt(1); polyline.writeToParcel(out, flags) }
        writeString(routeId)
        writeString(type)
        if (pattern == null) writeInt(0) else { writeInt(1); writeInt(if (pattern) 1 else 0) }
        if (patternSequence == null) writeInt(0) else { writeInt(1); writeInt(patternSequence) }
        writeString(patternOperativeClass)
        writeString(patternRouteClass)
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TransitRouteVariant> = object : Parcelable.Creator<TransitRouteVariant> {
            // Kotlin evaluates these named arguments in source order, so this order is the read
            // order and must match writeToParcel exactly. Moving one line shifts every read that
            // follows it.
            override fun createFromParcel(parcel: Parcel) = TransitRouteVariant(
                name = parcel.readString(),
                stopIds = parcel.createStringArrayList(),
                mayRequireBooking = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                bookableStopIds = parcel.createStringArrayList(),
                direction = parcel.readString(),
                headsign = parcel.readString(),
                polyline = if (parcel.readInt() == 0) null else TransitPolyline.CREATOR.createFromParcel(parcel),
                routeId = parcel.readString(),
                type = parcel.readString(),
                pattern = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                patternSequence = if (parcel.readInt() == 0) null else parcel.readInt(),
                patternOperativeClass = parcel.readString(),
                patternRouteClass = parcel.readString()
            )
            override fun newArray(size: Int) = arrayOfNulls<TransitRouteVariant>(size)
        }
    }
}
