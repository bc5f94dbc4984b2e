package com.syvinor.shake.internal

import io.socket.emitter.Emitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs when the chat socket (re)connects: messages may have come while it was away, so the read
 * receipts still pending are sent and the tickets fetched.
 */
internal class ChatReconnectListener(
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository,
    private val chatSyncUseCase: ChatSyncUseCase
) : Emitter.Listener {

    private val scope = CoroutineScope(Dispatchers.IO)

    override fun call(vararg args: Any?) {
        onReconnect()
    }

    fun onReconnect() {
        val userId = userRepository.getUser()?.userId
        if (userId.isNullOrEmpty()) return
        scope.launch {
            ticketRepository.sendUnsyncedTickets(userId)
            chatSyncUseCase.execute()
        }
    }
}
