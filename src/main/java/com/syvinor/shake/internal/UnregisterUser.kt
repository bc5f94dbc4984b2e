/*
 * Use case that removes the stored user's local state: it disconnects chat, then clears the user,
 * tickets, ticket cache, attachments, fetch timestamp and chat notifications, logging progress.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.LogUtils2 as LogUtils

internal class UnregisterUser(
    private val userRepository: UserRepository,
    private val ticketRepository: TicketRepository,
    private val fetchTimestampStorage: Storage<Long>,
    private val disconnectChatUseCase: ChatConnectionStarter,
    private val clearChatNotificationsUseCase: ClearChatNotificationsUseCase,
) : UseCase<Unit, Unit>() {

    override fun execute(params: Unit?) {
        try {
            LogUtils.logInfo("Unregistering user...")

            val user = userRepository.getUser()
            if (user == null) {
                // If user does not exist, skip unregistering.
                LogUtils.logInfo("User not existing. Skipping unregister.")
                return
            }

            // Chat is disconnected before any data is cleared; the steps run in order, so an
            // exception stops the remaining ones and leaves the earlier clears in place.
            disconnectChatUseCase()
            userRepository.clearUser()
            ticketRepository.clearTickets()
            ticketRepository.clearTicketsCache()
            ticketRepository.clearAttachments()
            fetchTimestampStorage.clear()
            clearChatNotificationsUseCase()

            LogUtils.logInfo("User unregistered.")
        } catch (t: Exception) {
            // Failures are logged and swallowed, so execute returns normally either way.
            LogUtils.logErrorException("Failed to unregister user.", t)
        }
    }
}
