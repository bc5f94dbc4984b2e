/*
 * Exposes the ticket stream only to a user with an id, and returns null instead of a flow
 * otherwise.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.flow.Flow

internal class GetTicketsUseCase(
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository
) : UseCase<Unit, Flow<List<Ticket>?>?>() {

    override fun execute(params: Unit?): Flow<List<Ticket>?>? {
        val user = userRepository.getUser()
        // A null user and an empty id both lead to null.
        return if (!user?.userId.isNullOrEmpty()) {
            ticketRepository.observeTickets()
        } else {
            null
        }
    }

}
