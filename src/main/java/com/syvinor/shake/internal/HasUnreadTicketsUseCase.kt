package com.syvinor.shake.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Whether any of the user's tickets has an unread message, leaving out the ticket of [Params]
 * (the one on screen); false without a registered user.
 */
internal class HasUnreadTicketsUseCase(
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository
) : UseCase<HasUnreadTicketsUseCase.Params, Flow<Boolean>>() {

    override fun execute(params: Params?): Flow<Boolean> {
        if (userRepository.getUser()?.userId.isNullOrEmpty()) return flowOf(false)
        return ticketRepository.observeTickets().map { tickets ->
            tickets.any { !it.read && it.id != params?.ticketId }
        }
    }

    data class Params(val ticketId: String?)
}
