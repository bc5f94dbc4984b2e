package com.syvinor.shake.internal

import android.os.Process
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent
import com.syvinor.shake.internal.utils.DateUtils2
import com.syvinor.shake.internal.utils.LogUtils2
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reads the app process's Logcat lines for the activity history. Each line starts with its date
 * and time ("2024-05-01 10:20:30.123 ..."); the line keeps that time as its timestamp.
 */
internal class ConsoleLogsManager {
    var consoleLogs: List<ConsoleLogEvent> = emptyList()
        private set

    fun refreshConsoleLogs() {
        try {
            val command = arrayOf("logcat", "-d", "-v", "year", "--pid=${Process.myPid()}")
            val process = Runtime.getRuntime().exec(command)
            val lines = process.inputStream.bufferedReader().use { it.readLines() }
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
            // Lines without a leading date, like "--------- beginning of main", are left out.
            consoleLogs = lines.mapNotNull { line ->
                if (line.length < 23) return@mapNotNull null
                val time = try {
                    format.parse(line.substring(0, 23))
                } catch (e: ParseException) {
                    null
                } ?: return@mapNotNull null
                ConsoleLogEvent(line).apply { timestamp = DateUtils2.formatTimestamp(time.time) }
            }
        } catch (e: Exception) {
            LogUtils2.logDebugException("Failed to read console logs.", e)
        }
    }
}
