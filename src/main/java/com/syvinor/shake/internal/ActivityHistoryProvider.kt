/*
 * Builds an ActivityHistory snapshot from the events held by several trackers.
 * collectActivityEvents merges every source into one list, sorts it and keeps the last 999
 * entries. buildActivityHistory walks that list from its end and adds up each event's calculated
 * size. It files each event into the typed list for its type and stops once the running total
 * reaches 5 MiB.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ActivityEvent
import com.syvinor.shake.internal.domain.models.ActivityHistory
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent
import com.syvinor.shake.internal.domain.models.LogEvent
import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.domain.models.NotificationEventResource
import com.syvinor.shake.internal.domain.models.SystemEvent
import com.syvinor.shake.internal.domain.models.TouchEvent
import com.syvinor.shake.internal.shake.notification.NotificationTracker
import com.syvinor.shake.internal.utils.EventSizeCalculator
import com.syvinor.shake.internal.utils.LogUtils2.logDebugException

internal class ActivityHistoryProvider(
    private val systemEventsManager: SystemEventsManager,
    private val touchTracker: TouchTracker,
    private val networkTracker: NetworkTracker,
    private val activityEventsManager: ActivityEventsManager,
    private val logTracker: LogTracker,
    private val consoleLogsManager: ConsoleLogsManager,
    private val notificationTracker: NotificationTracker,
    private val featureFlagProvider: FeatureFlagProvider
) {
    /**
     * Returns whatever was gathered before a failure: if, say, the log tracker throws, the list
     * holds only the network, system and activity events already added, and they are left unsorted
     * and uncapped.
     */
    private fun collectActivityEvents(): List<ActivityHistoryEvent> {
        var eventList: MutableList<ActivityHistoryEvent> = ArrayList()
        try {
            eventList.addAll(networkTracker.networkRequests)
            eventList.addAll(systemEventsManager.systemEvents)
            eventList.addAll(activityEventsManager.activityEvents)
            eventList.addAll(logTracker.logEvents)
            eventList.addAll(notificationTracker.notificationEvents)
            eventList.addAll(touchTracker.touchEvents)

            // Console logs are refreshed before they are read, and only while the feature flag is
            // on; otherwise none are included.
            if (featureFlagProvider.isConsoleLogsEnabled()) {
                consoleLogsManager.refreshConsoleLogs()
                eventList.addAll(consoleLogsManager.consoleLogs)
            }

            // Sorting uses the events' own natural ordering, so the cap below keeps the entries
            // that sort last.
            eventList.sort()
            // For 1,500 events the sublist runs from index 501 to 1,500, keeping 999 entries; at
            // exactly 999 nothing is dropped.
            if (eventList.size > 999) {
                eventList =
                    eventList.subList(eventList.size - 1000 + 1, eventList.size)
            }
        } catch (e: Exception) {
            logDebugException("Failed to create activity history list.", e)
        }

        return eventList
    }

    fun buildActivityHistory(): ActivityHistory {
        val activityHistory = ActivityHistory()
        // Reversing makes the size budget go first to the entries that sorted last.
        val activityHistoryEvents = collectActivityEvents().reversed()
        var totalPayloadSize = 0
        // 5 × 1024 × 1024 = 5,242,880, in whatever unit EventSizeCalculator returns.
        val maxSize = 5 * 1024 * 1024

        for (event in activityHistoryEvents) {
            val eventSize: Int = EventSizeCalculator.calculateSize(event)
            // Events measured at size 0 are dropped and do not count toward the budget.
            if (eventSize == 0) {
                continue
            }
            // Stop adding events once the total payload reaches the size limit
            totalPayloadSize += eventSize
            // The event that pushes the total to or past the limit is itself left out, and all
            // later ones are skipped.
            if (totalPayloadSize >= maxSize) {
                break
            }

            // Each cast relies on the event's type tag matching its class; types not listed here
            // are counted toward the size but not stored.
            when (event.activityHistoryEventType) {
                ActivityHistoryEvent.EventType.LOG -> activityHistory.logEvents.add(
                    event as LogEvent
                )
                ActivityHistoryEvent.EventType.CONSOLE_LOG -> activityHistory.consoleLogEvents.add(
                    event as ConsoleLogEvent
                )
                ActivityHistoryEvent.EventType.NOTIFICATION -> activityHistory.notificationEvents.add(
                    event as NotificationEventResource
                )
                ActivityHistoryEvent.EventType.NETWORK_REQUEST -> activityHistory.networkRequests.add(
                    event as NetworkRequest
                )
                ActivityHistoryEvent.EventType.SYSTEM -> activityHistory.systemEvents.add(
                    event as SystemEvent
                )
                ActivityHistoryEvent.EventType.TOUCH -> activityHistory.touchEvents.add(
                    event as TouchEvent
                )
                ActivityHistoryEvent.EventType.VIEW_CONTROLLER_HISTORY -> activityHistory.activityEvents.add(
                    event as ActivityEvent
                )
                else -> {}
            }
        }

        return activityHistory
    }
}
