/*
 * Checks on an IO coroutine whether tickets need refreshing and runs the chat sync use case only
 * when they do; execute returns at once and ignores its request.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class FetchTicketsViewModel(
    private val fetchTicketsUseCase: ChatSyncUseCase,
    private val ticketRepository: TicketRepository,
) : UseCase<Unit, Unit>() {
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun execute(request: Unit?) {
        scope.launch {
            val shouldFetch = ticketRepository.shouldRefresh()

            if (shouldFetch) {
                fetchTicketsUseCase.execute()
            }
        }
    }
}
