/*
 * Cancels the single notification tagged "chatNotification" whose id is the hash code of the given
 * ticket id; with null params nothing is cancelled.
 */
package com.syvinor.shake.internal

import android.app.NotificationManager
import android.content.Context

/**
 * Removes the chat notification of a ticket (see ChatNotifier).
 */
internal class ClearTicketNotificationsUseCase(
    private val context: Context
) : UseCase<ClearTicketNotificationsUseCase.Params, Unit>() {

    override fun execute(params: Params?) {
        val ticketId = params?.ticketId ?: return
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The tag and id pair must match exactly. For example, ticket "abc" gives id
        // "abc".hashCode() = 96354.
        notificationManager.cancel("chatNotification", ticketId.hashCode())
    }

    data class Params(val ticketId: String)
}
