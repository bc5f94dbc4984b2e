package com.syvinor.shake.internal

/**
 * A new message of support in a ticket's chat.
 */
internal data class ChatEvent(
    val ticketId: String,
    val title: String,
    val message: String
)
