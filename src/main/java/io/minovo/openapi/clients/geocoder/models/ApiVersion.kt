package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.Json

/**
 * Values: _2,_3,_4
 */
enum class ApiVersion(val value: kotlin.String) {

    @Json(name = "2")
    _2("2"),

    @Json(name = "3")
    _3("3"),

    @Json(name = "4")
    _4("4");

    /**
     * Returns the wire value instead of the constant name.
     */
    override fun toString(): String = value

    companion object
}
