/*
 * Holds one transit service alert as a Moshi-mapped data class that Android can also pass through
 * a Parcel: an id, four Long values, stop and route id lists, several TranslatedString texts, a
 * disableApp flag and per-route details. writeToParcel and Creator.createFromParcel form a pair
 * that must visit the fourteen properties in the same order with the same encoding. That encoding
 * is a bare string, a string list, or an int presence flag before each other nullable value.
 * Nested TranslatedString and TransitAlertRoute values are written inline by their own
 * writeToParcel and read back through their creators, so any change to field order or encoding
 * must be made on both sides at once.
 */
package io.minovo.openapi.clients.geocoder.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TransitAlert(
    @Json(name="id") public val id: String? = null,
    @Json(name="start") public val start: Long? = null,
    @Json(name="end") public val end: Long? = null,
    @Json(name="timestamp") public val timestamp: Long? = null,
    @Json(name="modifiedTime") public val modifiedTime: Long? = null,
    @Json(name="stopIds") public val stopIds: List<String>? = null,
    @Json(name="routeIds") public val routeIds: List<String>? = null,
    @Json(name="url") public val url: TranslatedString? = null,
    @Json(name="header") public val header: TranslatedString? = null,
    @Json(name="description") public val description: TranslatedString? = null,
    @Json(name="disableApp") public val disableApp: Boolean? = null,
    @Json(name="startText") public val startText: TranslatedString? = null,
    @Json(name="endText") public val endText: TranslatedString? = null,
    @Json(name="routes") public val routes: List<TransitAlertRoute>? = null
) : Parcelable {
    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents() = 0
    /**
     * Writes the fields in constructor order: a non-null start of 5 becomes int 1 then long 5,
     * while a null end becomes just int 0, which is what the reader's flag checks expect.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) { 
        // writeString accepts null and readString returns it as null, so id needs no presence
        // flag.
        dest.writeString(id)
        if (start == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(start)
        }
        if (end == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(end)
        }
        if (timestamp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(timestamp)
        }
        if (modifiedTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(modifiedTime)
        }
        // writeStringList writes -1 for a null list, which createStringArrayList turns back into
        // null, so the two lists carry no separate flag either.
        dest.writeStringList(stopIds)
        dest.writeStringList(routeIds)
        if (url == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // TranslatedString writes only its own fields, with no class name, so the reader must
            // call parcelableCreator<TranslatedString>() directly rather than readParcelable.
            url.writeToParcel(dest, flags)
        }
        if (header == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            header.writeToParcel(dest, flags)
        }
        if (description == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            description.writeToParcel(dest, flags)
        }
        if (disableApp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The Boolean is stored as int 1 or 0 after its flag, so a present value costs two
            // ints and the reader tests the second for non-zero.
            dest.writeInt(if (disableApp) 1 else 0)
        }
        if (startText == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            startText.writeToParcel(dest, flags)
        }
        if (endText == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            endText.writeToParcel(dest, flags)
        }
        if (routes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Routes are written as flag, count, then each route inline without a class name. The
            // reader builds a list of that count with TransitAlertRoute.CREATOR, so an empty list
            // gives flag 1 and count 0, distinct from null.
            dest.writeInt(routes.size)
            for(value in routes) {
                value.writeToParcel(dest, flags)
            }
        }
    }

    /**
     * Rebuilds an alert by passing values positionally to the constructor; each argument
     * expression consumes exactly the values its counterpart in writeToParcel produced.
     */
    public class Creator : Parcelable.Creator<TransitAlert> {
        // Each nullable value is preceded by a presence flag (0 = null).
        override fun createFromParcel(source: Parcel): TransitAlert {
            return TransitAlert(
                source.readString(),
                source.readInt().let{ if (it == 0) null else  source.readLong() },
                source.readInt().let{ if (it == 0) null else  source.readLong() },
                source.readInt().let{ if (it == 0) null else  source.readLong() },
                source.readInt().let{ if (it == 0) null else  source.readLong() },
                source.createStringArrayList(),
                source.createStringArrayList(),
                source.readInt().let{ if (it == 0) null else  parcelableCreator<TranslatedString>().createFromParcel(source) },
                source.readInt().let{ if (it == 0) null else  parcelableCreator<TranslatedString>().createFromParcel(source) },
                source.readInt().let{ if (it == 0) null else  parcelableCreator<TranslatedString>().createFromParcel(source) },
                source.readInt().let{ if (it == 0) null else  (source.readInt() != 0) },
                source.readInt().let{ if (it == 0) null else  parcelableCreator<TranslatedString>().createFromParcel(source) },
                source.readInt().let{ if (it == 0) null else  parcelableCreator<TranslatedString>().createFromParcel(source) },
                source.readInt().let{ if (it == 0) null else  (
                    List(source.readInt()) { TransitAlertRoute.CREATOR.createFromParcel(source) }
                )}
            )
        }
        /**
         * Supplies the null-filled array that Parcel uses when reading arrays of alerts.
         */
        override fun newArray(size: Int): Array<TransitAlert?> {
            return arrayOfNulls<TransitAlert>(size)
        }
    }

    public companion object {
        @JvmField public final val CREATOR: Parcelable.Creator<TransitAlert> = Creator()
    }
}
