/*
 * Describes one affected route of a transit alert, with a route id, stop ids, a TranslatedString
 * header and an EffectType, mapped by Moshi and passed through a Parcel. writeToParcel and
 * Creator.createFromParcel must write and read the four values in the same order. TransitAlert
 * writes each route inline and reads it back through CREATOR.
 */
package io.minovo.openapi.clients.geocoder.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TransitAlertRoute(
    @Json(name="routeId") public val routeId: String? = null,
    @Json(name="stopIds") public val stopIds: List<String>? = null,
    @Json(name="header") public val header: TranslatedString? = null,
    @Json(name="effectType") public val effectType: EffectType? = null
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) { 
        dest.writeString(routeId)
        dest.writeStringList(stopIds)
        if (header == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            header.writeToParcel(dest, flags)
        }
        if (effectType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The enum is stored by its constant name, so the reader's EffectType.valueOf needs
            // the same constant to exist; an unknown name makes valueOf throw
            // IllegalArgumentException.
            dest.writeString(effectType.name)
        }
    }

    public class Creator : Parcelable.Creator<TransitAlertRoute> {
        override fun createFromParcel(source: Parcel): TransitAlertRoute {
            return TransitAlertRoute(
                source.readString(),
                source.createStringArrayList(),
                source.readInt().let{ if (it == 0) null else  parcelableCreator<TranslatedString>().createFromParcel(source) },
                source.readInt().let{ if (it == 0) null else  EffectType.valueOf(source.readString()!!) }
            )
        }
        override fun newArray(size: Int): Array<TransitAlertRoute?> {
            return arrayOfNulls<TransitAlertRoute>(size)
        }
    }

    public companion object {
        /**
         * Static creator field that TransitAlert's reader calls directly for each route.
         */
        @JvmField public final val CREATOR: Parcelable.Creator<TransitAlertRoute> = Creator()
    }
}
