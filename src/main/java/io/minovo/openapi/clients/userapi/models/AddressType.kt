/*
 * Enumerates the address kinds HOME, WORK and OTHER; for each constant, the @Json name and the
 * wireName equal its own name, and toString returns that wireName.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.Json

/**
 * Values: HOME,WORK,OTHER
 */

enum class AddressType(val wireName: String) {

    @Json(name = "HOME")
    HOME("HOME"),

    @Json(name = "WORK")
    WORK("WORK"),

    @Json(name = "OTHER")
    OTHER("OTHER");

    override fun toString(): String = wireName

    companion object

}
