/*
 * The server's tickets together with the chats' participants, both lists nullable.
 */
package com.syvinor.shake.internal.data.api.models

internal class FetchTicketsResponse(
    val tickets: List<ApiTicket>?,
    val participants: List<ApiChatParticipant>?
)
