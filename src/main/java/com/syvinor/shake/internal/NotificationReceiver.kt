/*
 * Handles the broadcast from a reply typed into a chat notification. It reads the ticket id and
 * reply text from the intent and sends the reply through SendChatMessageUseCase on an IO
 * coroutine. It then clears that ticket's notifications.
 */
package com.syvinor.shake.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import com.syvinor.shake.internal.utils.LogUtils2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Takes the direct reply typed in a chat notification (see ChatNotifier): the text is sent as a
 * reply in the ticket's chat, and the notification goes away.
 */
internal class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Without a ticket id, reply text or started services there is nothing to send, so the
        // broadcast ends at once.
        val ticketId = intent.getStringExtra("ticket_id") ?: return
        val reply = RemoteInput.getResultsFromIntent(intent)?.getCharSequence("key_text_reply")?.toString()
        if (reply == null) return
        val sendChatMessageUseCase = ServiceLocator.sendChatMessageUseCase() ?: return
        val clearTicketNotificationsUseCase = ServiceLocator.clearTicketNotificationsUseCase()
        // goAsync keeps the broadcast alive past onReceive; the finish in finally must run on
        // every path.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                sendChatMessageUseCase(SendChatMessageUseCase.Params(ticketId, reply))
                // Clearing runs only after the send returns without throwing, so a failed reply
                // leaves the notification up.
                clearTicketNotificationsUseCase?.execute(ClearTicketNotificationsUseCase.Params(ticketId))
            } catch (e: Exception) {
                LogUtils2.logErrorException("Failed to send the reply.", e)
            } finally {
                pendingResult.finish()
            }
        }
    }
}
