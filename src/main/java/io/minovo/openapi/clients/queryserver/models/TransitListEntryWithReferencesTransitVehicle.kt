/*
 * Holds one page of vehicle results with references, mapped to JSON through @Json names, where
 * "class" becomes propertyClass, and passable through an Android Parcel. Every member is nullable
 * with a null default, so any subset of keys may be missing. writeToParcel writes each member
 * except propertyClass as a 0/1 presence int followed by its content, and Creator.createFromParcel
 * reads them back in the same order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitListEntryWithReferencesTransitVehicle(

    @Json(name = "list")
    val list: kotlin.collections.List<TransitVehicle>? = null,

    @Json(name = "outOfRange")
    val outOfRange: kotlin.Boolean? = null,

    @Json(name = "limitExceeded")
    val limitExceeded: kotlin.Boolean? = null,

    @Json(name = "references")
    val references: TransitReferences? = null,

    @Json(name = "class")
    val propertyClass: kotlin.String? = null

) : android.os.Parcelable

{

    // Zero reports no file descriptors or other special contents.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        // A non-null list is written as flag 1, element count, then each vehicle's own data; three
        // vehicles take two ints plus three element blocks.
        if (list == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(list.size)
            list.forEach { it.writeToParcel(out, flags) }
        }
        if (outOfRange == null) out.writeInt(0)
        else {
            out.writeInt(1)
            // The value travels as a second int, 1 for true and 0 for false.
            out.writeInt(if (outOfRange) 1 else 0)
        }
        if (limitExceeded == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(if (limitExceeded) 1 else 0)
        }
        if (references == null) out.writeInt(0)
        else {
            out.writeInt(1)
            references.writeToParcel(out, flags)
        }
        // writeString records null itself, so no flag precedes it.
        out.writeString(propertyClass)
    }

    class Creator : android.os.Parcelable.Creator<TransitListEntryWithReferencesTransitVehicle> {
        override fun newArray(size: Int): Array<TransitListEntryWithReferencesTransitVehicle?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: android.os.Parcel): TransitListEntryWithReferencesTransitVehicle {
            // Any nonzero flag counts as present; ints are consumed in the order writeToParcel
            // wrote them, so adding or reordering a member must change both methods.
            return TransitListEntryWithReferencesTransitVehicle(
                list = when (parcel.readInt()) {
                    0 -> null
                    else -> {
                        // List(n) calls the creator n times, each call advancing the parcel by one
                        // element.
                        List(parcel.readInt()) {
                            TransitVehicle.CREATOR.createFromParcel(parcel)
                        }
                    }
                },
                outOfRange = when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt() != 0
                },
                limitExceeded = when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt() != 0
                },
                references = when (parcel.readInt()) {
                    0 -> null
                    else -> TransitReferences.CREATOR.createFromParcel(parcel)
                },
                propertyClass = parcel.readString()
            )
        }
    }

    companion object {

        @JvmField
        val CREATOR: android.os.Parcelable.Creator<TransitListEntryWithReferencesTransitVehicle> = Creator()
    }

}
