/*
 * Holds one stop-schedule reply as six nullable fields, each defaulting to null and bound to the
 * JSON key of the same name, and is Parcelable so an instance can be passed between Android
 * components.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class ScheduleForStopOTPMethodResponse (
        @Json(name = "currentTime") val currentTime: Long? = null,
        @Json(name = "version") val version: Int? = null,
        @Json(name = "status") val status: Status? = null,
        @Json(name = "code") val code: Int? = null,
        @Json(name = "text") val text: String? = null,
        @Json(name = "data") val data: TransitEntryWithReferencesTransitSchedule? = null
) : Parcelable
