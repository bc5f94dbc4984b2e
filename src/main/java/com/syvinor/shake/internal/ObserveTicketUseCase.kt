/*
 * Returns a flow for one ticket, or null when there is no user or the user id is empty.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.flow.Flow

internal class ObserveTicketUseCase(
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository
) : UseCase<ObserveTicketUseCase.Params, Flow<Ticket?>?>() {

    override fun execute(params: Params?): Flow<Ticket?>? {
        // When params is missing, the id falls back to an empty string, and that empty id is still
        // passed to the repository.
        val ticketId = params?.ticketId ?: ""
        val userId = userRepository.getUser()?.userId

        return if (userId.isNullOrEmpty()) {
            null
        } else {
            ticketRepository.observeTicket(ticketId)
        }
    }

    internal data class Params(val ticketId: String)
}
