package com.syvinor.shake.internal

import com.syvinor.shake.LogLevel
import com.syvinor.shake.internal.domain.models.LogEvent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the custom logs for the activity history: the app's (Shake.log) and the SDK's own.
 */
internal class LogTracker : LogSink {
    val logEvents: MutableList<LogEvent> = CopyOnWriteArrayList()

    override fun log(level: LogLevel, message: String) {
        logEvents.add(LogEvent(level.name, message))
    }
}
