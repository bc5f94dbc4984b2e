package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.Json

/**
 * Values: NO_SERVICE,WARNING
 */
enum class EffectType(val value: kotlin.String) {

    /**
     * The Json name is the wire string, and value repeats it so toString returns the same string.
     */
    @Json(name = "NO_SERVICE") NO_SERVICE("NO_SERVICE"),
    @Json(name = "WARNING") WARNING("WARNING");

    /**
     * Returns the [value] rather than the enum constant name.
     */
    override fun toString(): kotlin.String = value

    /**
     * It is empty so extension functions can be declared on EffectType.Companion.
     */
    companion object
}
