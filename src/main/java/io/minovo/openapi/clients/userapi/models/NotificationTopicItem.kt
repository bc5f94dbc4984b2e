package io.minovo.openapi.clients.userapi.models

/**
 * An element of the notification topics list.
 */
data class NotificationTopicItem(
    val id: String? = null,
    val enabled: Boolean? = null
)
