/*
 * Lists the allowed transport modes. Each one is mapped to an identical JSON string by @Json, and
 * toString returns that same string.
 */
package io.minovo.openapi.clients.keycloak.models

import com.squareup.moshi.Json

enum class TransportMode(private val value: String) {
    @Json(name = "PUBLIC_TRANSPORT")
    PUBLIC_TRANSPORT("PUBLIC_TRANSPORT"),
    @Json(name = "WALK")
    WALK("WALK"),
    @Json(name = "BICYCLE")
    BICYCLE("BICYCLE"),
    @Json(name = "CAR")
    CAR("CAR");

    override fun toString() = value
    companion object
}
