/*
 * Fetches ticket chat events for the current user in the background, starting from a stored
 * timestamp. It then saves the repository's next activity timestamp and shows one notification per
 * fetched event. Each execute call launches its own coroutine on Dispatchers.Default, so calls can
 * overlap.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ChatSyncUseCase(
    private val fetchTimestampStorage: Storage<Long>,
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository,
    private val chatNotificationUseCase: ShowChatNotificationUseCase
) : UseCase<Unit, Unit>() {

    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    override fun execute(params: Unit?) {
        scope.launch {
            val userId = userRepository.getUser()?.userId
            // With no user, or an empty user id, nothing is fetched or saved.
            if (userId.isNullOrEmpty()) return@launch

            // If nothing has been stored yet, fetching starts from 0.
            val latestTimestamp = fetchTimestampStorage.get() ?: 0L
            val ticketEvents = ticketRepository.fetchTickets(userId, latestTimestamp)

            val fetchLatestTimestamp = ticketRepository.getNextActivityTimestamp()
            // Saved before the notifications are shown, so the next sync starts from this batch's
            // end.
            fetchTimestampStorage.save(fetchLatestTimestamp)

            notifyChatNotifications(ticketEvents)
        }
    }

    private fun notifyChatNotifications(events: List<ChatEvent>) {
        for (event in events) {
            val params = ShowChatNotificationUseCase.Params(event)
            chatNotificationUseCase.execute(params)
        }
    }
}
