/*
 * Connects the chat socket with the stored user's id; does nothing when there is no user or the id
 * is empty.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User

internal class ChatUserIdSync(
    private val chatWebSocket: SocketChatClient,
    private val userRepository: UserRepository
) :
    UseCase<Unit, Unit>() {
    override fun execute(params: Unit?) {
        val user = userRepository.getUser()
        if (!user?.userId.isNullOrEmpty()) {
            chatWebSocket.connect(user!!.userId!!)
        }
    }
}
