package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A notification topic and whether the user gets it.
 */
@JsonClass(generateAdapter = true)
data class NotificationTopic(
    @Json(name = "id")
    val id: String,
    @Json(name = "enabled")
    val enabled: Boolean
)
