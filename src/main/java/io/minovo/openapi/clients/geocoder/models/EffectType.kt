package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.Json

/**
 * Values: NO_SERVICE,WARNING
 */
enum class EffectType(val value: kotlin.String) {

    /**
     * Wire names equal the constant names. Moshi's standard enum adapter fails on any value not
     * listed here.
     */
    @Json(name = "NO_SERVICE")
    NO_SERVICE("NO_SERVICE"),

    @Json(name = "WARNING")
    WARNING("WARNING");

    /**
     * Returns the wire value instead of the constant name.
     */
    override fun toString(): String = value

    companion object
}
