/*
 * Syncs the current user's tickets each time onForeground is called. startObserving registers this
 * object as a listener and then starts the background observer. Each foreground event launches a
 * sync on the IO dispatcher, and the sync is skipped when there is no user id.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.helpers.BackgroundListener
import com.syvinor.shake.internal.helpers.BackgroundObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TicketSyncer(
    private val backgroundObserver: BackgroundObserver,
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository
) : BackgroundListener {

    private val scope = CoroutineScope(Dispatchers.IO)

    fun startObserving() {
        backgroundObserver.addListener(this)
        backgroundObserver.observe()
    }

    override fun onForeground() {
        scope.launch {
            val currentUser = userRepository.getUser()
            val userId = currentUser?.userId
            if (userId != null) {
                ticketRepository.syncTickets(userId)
            }
        }
    }

    /**
     * Nothing happens on background, and syncs already running are not cancelled.
     */
    override fun onBackground() {
    }
}
