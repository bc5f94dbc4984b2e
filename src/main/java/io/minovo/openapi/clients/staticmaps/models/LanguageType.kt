package io.minovo.openapi.clients.staticmaps.models

import com.squareup.moshi.Json

/**
 * Values can be either `en` or `hu`.
 *
 * Values: en,hu
 */

enum class LanguageType(val code: String) {
    @Json(name = "en")
    en("en"),

    @Json(name = "hu")
    hu("hu");
    /**
     * Retrofit renders query values with toString, so this sends the bare code.
     */
    override fun toString(): String {
        return code
    }

    companion object
}
