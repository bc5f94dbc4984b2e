package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.Json

/**
 * Values: QUICK,BEST,WALK,TRANSFERS,TRIANGLE
 */

enum class OptimizeType(val value: kotlin.String) {

    @Json(name = "QUICK")
    QUICK("QUICK"),

    @Json(name = "BEST")
    BEST("BEST"),

    @Json(name = "WALK")
    WALK("WALK"),

    @Json(name = "TRANSFERS")
    TRANSFERS("TRANSFERS"),

    @Json(name = "TRIANGLE")
    TRIANGLE("TRIANGLE");

    /**
     * Override [toString()] to avoid using the enum variable name as the value.
     */
    override fun toString(): String = value

    companion object
}
