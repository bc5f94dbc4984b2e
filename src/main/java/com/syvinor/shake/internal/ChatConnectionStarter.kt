/*
 * Reads the stored user and calls disconnect on the chat socket client only when that user has a
 * non-empty user id; otherwise it does nothing.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User

internal class ChatConnectionStarter(
    private val chatWebSocket: SocketChatClient,
    private val userRepository: UserRepository
): UseCase<Unit, Unit>() {

    override fun execute(params: Unit?) {
        val user: User? = userRepository.getUser()
        val userId = user?.userId
        if (!userId.isNullOrEmpty()) {
            chatWebSocket.disconnect()
        }
    }

}
