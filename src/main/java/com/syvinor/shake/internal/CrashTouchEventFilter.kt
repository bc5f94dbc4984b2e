/*
 * Reports whether a touch event's property is one of four fixed values; the activity history list
 * drops touch events for which this returns true.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.TouchEvent

internal object CrashTouchEventFilter {
    fun isCrashRelatedEvent(event: TouchEvent): Boolean {
        return event.property == "FATAL" ||
                event.property == "CRASH_SUBMITTED" ||
                event.property == "DISMISSED" ||
                event.property == "NON_FATAL"
    }
}
