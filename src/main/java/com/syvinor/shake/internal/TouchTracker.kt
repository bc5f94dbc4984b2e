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
}
