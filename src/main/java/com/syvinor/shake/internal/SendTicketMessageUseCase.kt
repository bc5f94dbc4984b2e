/*
 * Asks the ticket repository to resend a message for the current user. It does nothing when no
 * user id is available.
 */
package com.syvinor.shake.internal

internal class SendTicketMessageUseCase(
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository,
) : SuspendUseCase<SendTicketMessageUseCase.Params, Unit>() {
    data class Params(
        val messageId: String,
    )

    override suspend fun execute(params: Params?) {
        /**
         * A null params yields an empty message id, which is still passed on if a user exists.
         */
        val messageId = params?.messageId ?: ""
        val userId = userRepository.getUser()?.userId
        if (userId.isNullOrEmpty()) {
            return
        }
        ticketRepository.resendMessage(userId, messageId)
    }
}
