/*
 * Socket listener that ignores the event's arguments and runs a chat sync on every call.
 */
package com.syvinor.shake.internal

import io.socket.emitter.Emitter

internal class TicketsSocketListener(
    private val fetchTicketsUseCase: ChatSyncUseCase
) : Emitter.Listener {

    override fun call(vararg args: Any?) {
        fetchTicketsUseCase.execute()
    }

}
