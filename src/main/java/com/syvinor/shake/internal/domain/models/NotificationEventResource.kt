/*
 * A notification in the history, described by its title alone.
 */
package com.syvinor.shake.internal.domain.models

class NotificationEventResource(
    val title: String
) : ActivityHistoryEvent(EventType.NOTIFICATION) {
    override fun describe(): String = title
}
