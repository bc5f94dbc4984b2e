package com.syvinor.shake.internal.data.api.models

/**
 * A participant of the user's chats; the role "MOBILE_SDK" is the user.
 */
internal class ApiChatParticipant(
    val id: String?,
    val name: String?,
    val role: String?
)
