/*
 * Returns the repository's chat-participant flow only when the stored user has a non-empty userId.
 * Otherwise it returns null, so callers must handle the missing flow.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatParticipant
import kotlinx.coroutines.flow.Flow

internal class ObserveChatParticipantsUseCase(
    private val ticketRepository: TicketRepository,
    private val userStorage: UserRepository
) : UseCase<Unit, Flow<List<ChatParticipant>>?>() {

    override fun execute(params: Unit?): Flow<List<ChatParticipant>>? {
        return if (!userStorage.getUser()?.userId.isNullOrEmpty()) {
            ticketRepository.observeChatParticipants()
        } else {
            null
        }
    }
}
