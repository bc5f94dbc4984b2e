/*
 * Logging front end that sends each message at its level to the ServiceLocator log sink, when one
 * is set. logInfo, logWarn and logErrorException also write to Logcat, tagged with the Shake
 * class's simple name. Debug messages and reportError reach only the sink.
 */
package com.syvinor.shake.internal.utils

import android.util.Log
import com.syvinor.shake.LogLevel
import com.syvinor.shake.Shake
import com.syvinor.shake.internal.ServiceLocator

internal object LogUtils2 {

    @JvmStatic
    fun isEnabled(): Boolean {
        return false
    }

    @JvmStatic
    fun logDebug(msg: String) {
        ServiceLocator.getLogSink()?.log(LogLevel.DEBUG, msg)
        isEnabled()
    }

    @JvmStatic
    fun logInfo(msg: String) {
        ServiceLocator.getLogSink()?.log(LogLevel.INFO, msg)
        Log.i(Shake::class.java.simpleName, msg)
    }

    @JvmStatic
    fun logWarn(msg: String) {
        ServiceLocator.getLogSink()?.log(LogLevel.WARN, msg)
        Log.w(Shake::class.java.simpleName, msg)
    }

    @JvmStatic
    fun logDebugException(msg: String, ex: Throwable?) {
        // The message and the stack trace go on separate lines; trimIndent removes the indentation
        // they share.
        val logMsg = """
     $msg
     ${Log.getStackTraceString(ex)}
     """.trimIndent()
        ServiceLocator.getLogSink()?.log(LogLevel.DEBUG, logMsg)
        isEnabled()
    }

    @JvmStatic
    fun logErrorException(msg: String, ex: Throwable?) {
        val logMsg = """
     $msg
     ${Log.getStackTraceString(ex)}
     """.trimIndent()
        ServiceLocator.getLogSink()?.log(LogLevel.ERROR, logMsg)
        Log.e(Shake::class.java.simpleName, msg, ex)
    }

    /**
     * Logs at ERROR level like logErrorException, but only to the sink and never to Logcat.
     */
    @JvmStatic
    fun reportError(msg: String, ex: Throwable?) {
        val logMsg = """
     $msg
     ${Log.getStackTraceString(ex)}
     """.trimIndent()
        ServiceLocator.getLogSink()?.log(LogLevel.ERROR, logMsg)
    }
}

/**
 * These top-level shortcuts let callers log without naming LogUtils2.
 */
internal fun logDebug(msg: String) = LogUtils2.logDebug(msg)

internal fun logInfo(msg: String) = LogUtils2.logInfo(msg)

internal fun logWarn(msg: String) = LogUtils2.logWarn(msg)

internal fun logErrorException(msg: String, ex: Throwable?) = LogUtils2.logErrorException(msg, ex)
