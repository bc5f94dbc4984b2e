package io.minovo.openapi.clients.keycloak.models

import com.squareup.moshi.Json
import java.util.Locale

/**
 * The locale of a user.
 *
 * @property value The value of the enum.
 */
enum class UserLocale(val value: String) {

    @Json(name = "en")
    en("en"),

    @Json(name = "hu")
    hu("hu"),;

    /**
     * Overrides toString function for the enum.
     *
     * @return the value of the object
     */
    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Returns object instance based on parameter value.
         *
         * @param value to match
         * @return possible null object instance
         */
        fun findByValue(value: Any?): UserLocale? {
            value?.let {
                // Locale.ROOT keeps the lowercase mapping independent of the device locale.
                val value1 = value.toString().lowercase(Locale.ROOT)
                // Matches either the enum constant itself or its value ignoring case; null or no
                // match returns null.
                values().forEach { enumObj ->
                    if (value == enumObj || value1 == enumObj.toString().lowercase(Locale.ROOT)) {
                        return enumObj
                    }
                }
            }
            return null
        }
    }
}
