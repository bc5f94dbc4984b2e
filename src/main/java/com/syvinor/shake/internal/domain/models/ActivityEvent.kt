package com.syvinor.shake.internal.domain.models

/**
 * An activity that came to the top; [activity] is its class name.
 */
class ActivityEvent(
    val activity: String
) : ActivityHistoryEvent(EventType.VIEW_CONTROLLER_HISTORY) {
    override fun describe(): String = "$activity became a top view"
}
