package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.TouchEvent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the taps on the app's screens for the activity history.
 */
internal class TouchTracker {
    val touchEvents: MutableList<TouchEvent> = CopyOnWriteArrayList()

    fun addTouchEvent(event: TouchEvent) {
        touchEvents.add(event)
    }

    fun clearTouches() {
        touchEvents.clear()
    }

    fun lastTouchEvent(): TouchEvent? = touchEvents.lastOrNull()

    /**
     * The last event that records what became of a crash report.
     */
    fun crashTouchEvent(): TouchEvent? = touchEvents.lastOrNull { CrashTouchEventFilter.isCrashRelatedEvent(it) }
}
