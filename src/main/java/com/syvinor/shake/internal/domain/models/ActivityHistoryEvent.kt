package com.syvinor.shake.internal.domain.models

import com.syvinor.shake.internal.utils.DateUtils2

/**
 * One entry of the activity history. Events sort by [timestamp]; its UTC format sorts as text in
 * time order.
 */
abstract class ActivityHistoryEvent(
    val activityHistoryEventType: EventType
) : Comparable<ActivityHistoryEvent> {

    var timestamp: String = DateUtils2.currentTimestamp()

    override fun compareTo(other: ActivityHistoryEvent): Int = timestamp.compareTo(other.timestamp)

    /**
     * The event as a line of an exported log: its time, its kind and what happened.
     */
    fun format(): String = "$timestamp $activityHistoryEventType ${describe()}"

    protected abstract fun describe(): String

    enum class EventType {
        LOG,
        CONSOLE_LOG,
        NOTIFICATION,
        NETWORK_REQUEST,
        SYSTEM,
        TOUCH,
        VIEW_CONTROLLER_HISTORY
    }
}
