/*
 * Describes one ticketing period: a day code plus opening and closing values, held both as strings
 * and as integer seconds, all optional. Moshi maps it to JSON through the @Json names.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order. They use an
 * int flag of 0 or 1 before dayOfWeek and before each of the two seconds values.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true
)
data class TicketingPeriod (
    @Json(name = "dayOfWeek")
    val dayOfWeek: DayOfWeek? = null,
    @Json(name = "opens")
    val opens: kotlin.String? = null,
    @Json(name = "closes")
    val closes: kotlin.String? = null,
    @Json(name = "opensSeconds")
    val opensSeconds: kotlin.Int? = null,
    @Json(name = "closesSeconds")
    val closesSeconds: kotlin.Int? = null

) : Parcelable {
    
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        if (dayOfWeek == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The day is written as its constant name and restored with DayOfWeek.valueOf, so the
            // parcel form follows Kotlin constant names while JSON follows the @Json names.
            parcel.writeString(dayOfWeek.name)
        }
        // Nullable strings go in without a flag because writeString and readString handle null
        // themselves.
        parcel.writeString(opens)
        parcel.writeString(closes)
        if (opensSeconds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(opensSeconds)
        }
        if (closesSeconds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(closesSeconds)
        }
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    /**
    * 
    * Values: MON,TUE,WED,THU,FRI,SAT,SUN,HOL,O247
    */
    
    enum class DayOfWeek(val value: kotlin.String) {
        @Json(name = "MON") MON("MON"),
        @Json(name = "TUE") TUE("TUE"),
        @Json(name = "WED") WED("WED"),
        @Json(name = "THU") THU("THU"),
        @Json(name = "FRI") FRI("FRI"),
        @Json(name = "SAT") SAT("SAT"),
        @Json(name = "SUN") SUN("SUN"),
        @Json(name = "HOL") HOL("HOL"),
        @Json(name = "O247") O247("O247");
    }
    
    /**
     * Rebuilds a TicketingPeriod from a parcel at the position where writeToParcel began writing;
     * newArray lets Android allocate typed arrays of instances.
     */
    companion object CREATOR : Parcelable.Creator<TicketingPeriod> {
        override fun createFromParcel(parcel: Parcel): TicketingPeriod {
            // Nullable non-string fields are preceded by a presence flag
            return TicketingPeriod(
                dayOfWeek = parcel.readInt().let { if (it == 0) null else TicketingPeriod.DayOfWeek.valueOf(parcel.readString()!!) },
                opens = parcel.readString(),
                closes = parcel.readString(),
                opensSeconds = parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                closesSeconds = parcel.readInt().let { if (it == 0) null else parcel.readInt() }
            )
        }
        
        override fun newArray(size: Int): Array<TicketingPeriod?> {
            return arrayOfNulls(size)
        }
    }
}
