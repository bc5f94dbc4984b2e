package com.syvinor.shake.internal

/**
 * Tells the server the user has read a ticket's messages, if any was unread.
 */
internal class SendReadReceiptUseCase(
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository
) : SuspendUseCase<SendReadReceiptUseCase.Params, Unit>() {

    override suspend fun execute(params: Params?) {
        val userId = userRepository.getUser()?.userId
        if (params == null || userId.isNullOrEmpty()) return
        ticketRepository.sendTicketIfRead(userId, params.ticketId)
    }

    data class Params(val ticketId: String)
}
