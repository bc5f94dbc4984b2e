package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.Json

/**
 * Constants carry an underscore because identifiers can't start with a digit. JSON uses the bare
 * digits.
 */
enum class ApiVersion(val value: kotlin.String) {

    @Json(name = "2")
    _2("2"),
    @Json(name = "3")
    _3("3"),
    @Json(name = "4")
    _4("4");

    /**
     * Returns the value defined in the API spec instead of the enum constant name.
     */
    override fun toString(): kotlin.String = value

    companion object
}
