/*
 * A system state change in the history, described by its state alone.
 */
package com.syvinor.shake.internal.domain.models

class SystemEvent(
    val state: String
) : ActivityHistoryEvent(EventType.SYSTEM) {
    override fun describe(): String = state
}
