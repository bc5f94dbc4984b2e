/*
 * Returns a flow of one ticket's messages from the ticket repository, but only while the user
 * repository holds a user with a non-empty id.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatMessage
import kotlinx.coroutines.flow.Flow

/**
 * A ticket's messages, oldest first; null without a registered user.
 */
internal class GetChatMessagesUseCase(
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository
) : UseCase<GetChatMessagesUseCase.ChatMessagesParams, Flow<List<ChatMessage>>?>() {

    override fun execute(params: ChatMessagesParams?): Flow<List<ChatMessage>>? {
        // A missing user, a null id and an empty id all return null rather than an empty flow.
        if (userRepository.getUser()?.userId.isNullOrEmpty()) return null
        // Null params fall back to an empty ticket id, which the repository receives as is.
        return ticketRepository.observeTicketMessages(params?.ticketId ?: "")
    }

    data class ChatMessagesParams(val ticketId: String)
}
