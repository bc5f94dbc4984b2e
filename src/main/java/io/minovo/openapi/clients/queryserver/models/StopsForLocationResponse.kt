/*
 * Holds one decoded stops-for-location reply, with every field nullable and defaulting to null so
 * that any key may be missing from the JSON; the class can be parceled between Android components.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class StopsForLocationResponse(
    @Json(name = "currentTime") val currentTime: Long? = null,
    @Json(name = "version") val version: Int? = null,
    @Json(name = "status") val status: Status? = null,
    @Json(name = "code") val code: Int? = null,
    @Json(name = "text") val text: String? = null,
    @Json(name = "data") val data: TransitListEntryWithReferencesTransitStop? = null
) : Parcelable
