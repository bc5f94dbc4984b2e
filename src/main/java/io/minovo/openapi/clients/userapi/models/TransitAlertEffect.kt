package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.Json

/**
 * Values: SIGNIFICANT_DELAYS
 */

enum class TransitAlertEffect(val value: kotlin.String) {

    @Json(name = "SIGNIFICANT_DELAYS")
    SIGNIFICANT_DELAYS("SIGNIFICANT_DELAYS");

    /**
     * Returns [value] instead of the enum constant name.
     */
    override fun toString(): kotlin.String = value

    companion object
}
