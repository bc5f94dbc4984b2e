/*
 * Looks up the app's active notifications and cancels each one tagged "chatNotification", whatever
 * its id, leaving every other notification shown; the params are ignored.
 */
package com.syvinor.shake.internal

import android.app.NotificationManager
import android.content.Context

/**
 * Removes every chat notification shown (see ChatNotifier).
 */
internal class ClearChatNotificationsUseCase(
    private val context: Context
) : UseCase<Unit, Unit>() {

    override fun execute(params: Unit?) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancelling needs both tag and id, because a tagged notification is not matched by id
        // alone.
        notificationManager.activeNotifications
            .filter { it.tag == "chatNotification" }
            .forEach { notificationManager.cancel(it.tag, it.id) }
    }
}
