/*
 * Result codes of query server answers; Moshi maps each JSON name to its constant, and toString
 * gives back the same text.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.Json

/**
 * The status of a query server answer; anything but OK goes with an error code.
 */
enum class Status(val value: kotlin.String) {

    @Json(name = "OK")
    OK("OK"),
    @Json(name = "NOT_MODIFIED")
    NOT_MODIFIED("NOT_MODIFIED"),
    @Json(name = "INVALID_VALUE")
    INVALID_VALUE("INVALID_VALUE"),
    @Json(name = "NOT_FOUND")
    NOT_FOUND("NOT_FOUND"),
    @Json(name = "NOT_OPERATING")
    NOT_OPERATING("NOT_OPERATING"),
    @Json(name = "NO_TRANSIT_TIMES")
    NO_TRANSIT_TIMES("NO_TRANSIT_TIMES"),
    @Json(name = "OUTSIDE_BOUNDS")
    OUTSIDE_BOUNDS("OUTSIDE_BOUNDS"),
    @Json(name = "PATH_NOT_FOUND")
    PATH_NOT_FOUND("PATH_NOT_FOUND"),
    @Json(name = "TOO_CLOSE")
    TOO_CLOSE("TOO_CLOSE"),
    @Json(name = "LOCATION_NOT_ACCESSIBLE")
    LOCATION_NOT_ACCESSIBLE("LOCATION_NOT_ACCESSIBLE"),
    @Json(name = "UNKNOWN_ERROR")
    UNKNOWN_ERROR("UNKNOWN_ERROR");

    /**
     * Returns value, which equals the constant's JSON name, so using a status as a string gives
     * the text sent on the wire.
     */
    override fun toString(): kotlin.String = value
}
