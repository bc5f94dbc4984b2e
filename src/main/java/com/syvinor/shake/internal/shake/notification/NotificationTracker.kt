package com.syvinor.shake.internal.shake.notification

import com.syvinor.shake.internal.domain.models.NotificationEventResource
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the notifications shown to the user, for the activity history.
 */
internal class NotificationTracker {
    val notificationEvents: MutableList<NotificationEventResource> = CopyOnWriteArrayList()
}
