package com.syvinor.shake.internal.data.api.models

/**
 * A chat message of a ticket; [userId] is its sender's participant id.
 */
internal class ApiChatMessage(
    val id: String?,
    val message: String?,
    val isRead: Boolean,
    val created: String?,
    val userId: String?
)
