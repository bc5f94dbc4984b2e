/*
 * Orders activity history events by timestamp, largest first; a null timestamp, where the type
 * allows one, sorts after the rest.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent

internal class ActivityHistoryEventComparator : Comparator<ActivityHistoryEvent> {
    override fun compare(a: ActivityHistoryEvent, b: ActivityHistoryEvent): Int {
        return compareValues(b.timestamp, a.timestamp)
    }
}
