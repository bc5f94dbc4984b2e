package com.syvinor.shake.internal.domain.models

/**
 * A custom log; [level] is the name of its LogLevel.
 */
class LogEvent(
    val level: String,
    val message: String
) : ActivityHistoryEvent(EventType.LOG) {
    override fun describe(): String = "$level $message"
}
