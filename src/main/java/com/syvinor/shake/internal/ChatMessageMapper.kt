/*
 * Maps a ChatMessage to a ChatMessageItem: a missing body or timestamp becomes an empty string,
 * and sortOrder is the body's hash, or 0 without a body.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatMessage

internal class ChatMessageMapper() {
    fun map(message: ChatMessage): ChatMessageItem {
        return ChatMessageItem(
            text = message.body ?: "",
            time = message.timestamp ?: "",
            sortOrder = message.body?.hashCode() ?: 0
        )
    }
}
