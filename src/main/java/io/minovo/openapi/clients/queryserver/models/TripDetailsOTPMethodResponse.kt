/*
 * Holds the optional fields of a trip-details response: a Long currentTime, version, status,
 * numeric code, text and a data payload, all null by default; Moshi maps them by JSON name and
 * Parcelize makes it Parcelable.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class TripDetailsOTPMethodResponse (

    @Json(name = "currentTime")
    val currentTime : kotlin.Long? = null,

    @Json(name = "version")
    val version : kotlin.Int? = null,

    @Json(name = "status")
    val status : Status? = null,

    @Json(name = "code")
    val code : kotlin.Int? = null,

    @Json(name = "text")
    val text : kotlin.String? = null,

    @Json(name = "data")
    val data : TransitEntryWithReferencesTransitTripDetailsOTP? = null

) : Parcelable
