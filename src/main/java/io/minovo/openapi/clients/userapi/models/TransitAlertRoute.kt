/*
 * Holds a route id and its patterns, decoded by the generated adapter and passed between Android
 * components as a Parcelable. The parcel layout is the id, then a pattern count, then each pattern
 * written inline. createFromParcel reads them back in that same order.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitAlertRoute (

    @Json(name = "id")
    val id: String,

    @Json(name = "patterns")
    val patterns: List<TransitAlertRoutePattern>
) : Parcelable {

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // createFromParcel needs the count to know how many inline patterns to read back.
        out.writeInt(patterns.size)
        patterns.forEach() {
            it.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<TransitAlertRoute> {
        override fun createFromParcel(parcel: Parcel): TransitAlertRoute {
            // The !! throws if a null id was written.
            val id = parcel.readString()!!
            val patternsCount = parcel.readInt()
            val patterns = ArrayList<TransitAlertRoutePattern>(patternsCount)
            for (i in 0 until patternsCount) patterns.add(TransitAlertRoutePattern.CREATOR.createFromParcel(parcel))
            return TransitAlertRoute(id, patterns)
        }

        override fun newArray(size: Int): Array<TransitAlertRoute?> {
            return arrayOfNulls(size)
        }
    }
}
