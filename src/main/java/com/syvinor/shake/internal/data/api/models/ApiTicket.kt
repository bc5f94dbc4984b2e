package com.syvinor.shake.internal.data.api.models

/**
 * A ticket as the server lists it; [type] is its channel and [time] its creation time.
 */
internal class ApiTicket(
    val id: String?,
    val title: String?,
    val type: String?,
    val screenshot: String?,
    val time: String?,
    val messages: List<ApiChatMessage>?
)
