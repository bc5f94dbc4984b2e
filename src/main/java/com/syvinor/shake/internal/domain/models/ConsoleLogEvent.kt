package com.syvinor.shake.internal.domain.models

/**
 * One Logcat line of the app's process.
 */
class ConsoleLogEvent(
    val message: String
) : ActivityHistoryEvent(EventType.CONSOLE_LOG) {
    override fun describe(): String = message
}
