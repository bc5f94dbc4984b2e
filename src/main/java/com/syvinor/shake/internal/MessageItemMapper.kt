/*
 * Builds a MessageItem from a ChatMessage, turning a missing id, body or timestamp into an empty
 * string.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatMessage

internal class MessageItemMapper {

    fun createMessageItem(message: ChatMessage, onPressed: (messageId: String) -> Unit): MessageItem {
        // sortOrder is the body's hash code, or 0 for a null body, so messages with equal bodies
        // share a sortOrder.
        return MessageItem(
            messageId = message.id.orEmpty(),
            text = message.body.orEmpty(),
            time = message.timestamp.orEmpty(),
            isSent = message.failed ?: false,
            onPressed = onPressed,
            sortOrder = message.body?.hashCode() ?: 0
        )
    }
}
