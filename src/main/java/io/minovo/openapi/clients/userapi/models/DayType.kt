/*
 * Enumerates single weekdays plus the EVERYDAY, WORKDAY and WEEKEND groupings, mapping each one to
 * the identical JSON string through @Json.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.Json

/**
 * Values: MON,TUE,WED,THU,FRI,SAT,SUN,EVERYDAY,WORKDAY,WEEKEND
 */

enum class DayType(val wireName: String) {

    @Json(name = "MON")
    MON("MON"),

    @Json(name = "TUE")
    TUE("TUE"),

    @Json(name = "WED")
    WED("WED"),

    @Json(name = "THU")
    THU("THU"),

    @Json(name = "FRI")
    FRI("FRI"),

    @Json(name = "SAT")
    SAT("SAT"),

    @Json(name = "SUN")
    SUN("SUN"),

    @Json(name = "EVERYDAY")
    EVERYDAY("EVERYDAY"),

    @Json(name = "WORKDAY")
    WORKDAY("WORKDAY"),

    @Json(name = "WEEKEND")
    WEEKEND("WEEKEND");

    /**
     * Returning wireName makes string interpolation produce the same text that Moshi writes on the
     * wire.
     */
    override fun toString(): String = wireName

    companion object

}
