/*
 * Lists three walking speed profiles; each constant's JSON name and toString give its own name
 * string.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.Json

enum class WalkProfile(val value: String) {
    @Json(name = "SLOW")
    SLOW("SLOW"),

    @Json(name = "MID")
    MID("MID"),

    @Json(name = "FAST")
    FAST("FAST");

    override fun toString(): String = value

    companion object
}
