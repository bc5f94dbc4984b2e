/*
 * Formats a list of text resources into one string and hands it to LogFileWriter for the file at
 * the given path. Any exception thrown on the way is caught and dropped.
 */
package com.syvinor.shake.internal

import android.content.Context
import com.syvinor.shake.internal.helpers.LogFileWriter
import com.syvinor.shake.internal.utils.getStringInLocale
import java.io.File

internal class LogFileExporter(
    private val context: Context,
    private val logWriter: LogFileWriter
) : UseCase<LogFileExporter.Params, Unit>() {

    data class Params(val filePath: String, val data: List<TextResource>)

    override fun execute(params: Params?) {
        try {
            // Null params fall back to an empty path and an empty list.
            val filePath = params?.filePath ?: ""
            val logs = formatLogs(params?.data ?: ArrayList())

            val myFile = File(filePath)

            logWriter.write(logs, myFile)
        } catch (e: Exception) {
            // ignored
        }
    }

    private fun formatLogs(logs: List<TextResource>): String {
        var result = ""

        logs.forEach {
            // Each entry adds its localized title, a space, a newline, its text and a blank line,
            // so one entry gives "Title \nbody\n\n".
            result += "${context.getStringInLocale(it.resId)} \n${it.text}\n\n"
        }

        return result
    }
}
