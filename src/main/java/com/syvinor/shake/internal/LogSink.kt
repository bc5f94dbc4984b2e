package com.syvinor.shake.internal

import com.syvinor.shake.LogLevel

/**
 * Where the SDK's own log messages go, besides Logcat.
 */
internal fun interface LogSink {
    fun log(level: LogLevel, message: String)
}
