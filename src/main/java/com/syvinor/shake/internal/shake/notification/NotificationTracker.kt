package com.syvinor.shake.internal.shake.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.syvinor.shake.internal.domain.models.NotificationEventResource
import com.syvinor.shake.internal.utils.DateUtils2
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the notifications shown to the user, for the activity history: each notification the app
 * shows is recorded once, with its title and the time it was posted, when the history is read.
 */
internal class NotificationTracker(private val context: Context) {
    private val events: MutableList<NotificationEventResource> = CopyOnWriteArrayList()
    private val seen = HashSet<String>()

    val notificationEvents: List<NotificationEventResource>
        get() {
            recordShownNotifications()
            return events
        }

    @Synchronized
    private fun recordShownNotifications() {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        val shown = try {
            manager.activeNotifications
        } catch (e: Exception) {
            return
        }
        shown.forEach {
            val key = "${it.key}:${it.postTime}"
            if (seen.add(key)) {
                val extras = it.notification.extras
                val title = extras.getCharSequence(Notification.EXTRA_TITLE)
                    ?: extras.getCharSequence(Notification.EXTRA_CONVERSATION_TITLE)
                    ?: ""
                events.add(NotificationEventResource(title.toString()).apply { timestamp = DateUtils2.formatTimestamp(it.postTime) })
            }
        }
    }
}
