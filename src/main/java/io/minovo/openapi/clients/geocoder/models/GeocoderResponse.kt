/*
 * Holds the geocoder reply envelope: six nullable fields, all defaulting to null. Each field maps
 * to a JSON key through @Json, and @Parcelize lets the object pass between Android components.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class GeocoderResponse(
    @Json(name = "version")
    val version: Int? = null,
    @Json(name = "status")
    val status: Status? = null,
    @Json(name = "code")
    val code: Int? = null,
    @Json(name = "text")
    val text: String? = null,
    @Json(name = "currentTime")
    val currentTime: Long? = null,
    @Json(name = "data")
    val data: TransitEntryWithReferencesGeocoder? = null
) : Parcelable {
    enum class Status(val value: String) {
        @Json(name = "OK")
        OK("OK"),
        @Json(name = "UNKNOWN_ERROR")
        UNKNOWN_ERROR("UNKNOWN_ERROR"),
        @Json(name = "NOT_FOUND")
        NOT_FOUND("NOT_FOUND")
    }
}
