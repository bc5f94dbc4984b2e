package com.syvinor.shake.internal.domain.models

/**
 * A tap: [className] is the tapped view's class ("" when no view was hit), [property] its id name.
 */
class TouchEvent(
    val className: String,
    val property: String?
) : ActivityHistoryEvent(EventType.TOUCH) {
    override fun describe(): String = "$className ${property ?: ""}"
}
