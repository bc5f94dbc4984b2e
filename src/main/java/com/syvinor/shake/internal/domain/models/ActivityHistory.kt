/*
 * Collects a report's history events in one list per kind; each list is mutable and starts empty.
 */
package com.syvinor.shake.internal.domain.models

class ActivityHistory {
    val logEvents: MutableList<LogEvent> = ArrayList()
    val consoleLogEvents: MutableList<ConsoleLogEvent> = ArrayList()
    val notificationEvents: MutableList<NotificationEventResource> = ArrayList()
    val networkRequests: MutableList<NetworkRequest> = ArrayList()
    val systemEvents: MutableList<SystemEvent> = ArrayList()
    val touchEvents: MutableList<TouchEvent> = ArrayList()
    val activityEvents: MutableList<ActivityEvent> = ArrayList()

    /**
     * Appends the tap at the end of the list, with no sorting or limit.
     */
    fun addTouchEvent(event: TouchEvent) {
        touchEvents.add(event)
    }
}
