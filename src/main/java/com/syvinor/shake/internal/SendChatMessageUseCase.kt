package com.syvinor.shake.internal

/**
 * Sends the user's reply in a ticket's chat; nothing without a registered user.
 */
internal class SendChatMessageUseCase(
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository
) : SuspendUseCase<SendChatMessageUseCase.Params, Unit>() {

    override suspend fun execute(params: Params?) {
        val userId = userRepository.getUser()?.userId
        if (params == null || userId.isNullOrEmpty()) return
        ticketRepository.postChatMessage(userId, params.ticketId, params.message)
    }

    data class Params(val ticketId: String, val message: String)
}
