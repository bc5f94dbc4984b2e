/*
 * Holds a multi-route details reply: timestamp, version, status, code, text and a data payload,
 * each nullable and defaulting to null, so an absent JSON key reads as null.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
public data class MultiRouteDetailsMethodResponse(
    @Json(name="currentTime")
    public val currentTime: Long? = null,
    @Json(name="version")
    public val version: Int? = null,
    @Json(name="status")
    public val status: Status? = null,
    @Json(name="code")
    public val code: Int? = null,
    @Json(name="text")
    public val text: String? = null,
    @Json(name="data")
    public val `data`: TransitListEntryWithReferencesTransitRouteDetails? = null
) : Parcelable
