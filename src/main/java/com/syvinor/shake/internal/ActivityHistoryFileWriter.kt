/*
 * Turns a list of activity history events into text, with one formatted event per line and a blank
 * line wherever the event type changes, then writes it to the given path through LogFileWriter.
 * Any exception is swallowed.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent
import com.syvinor.shake.internal.helpers.LogFileWriter
import java.io.File

internal class ActivityHistoryFileWriter(
    private val logWriter: LogFileWriter
) : UseCase<ActivityHistoryFileWriter.Params, Unit>() {

    override fun execute(params: Params?) {
        try {
            val filePath = params?.filePath ?: ""
            val data = params?.data ?: ArrayList()
            val formattedData = formatEvents(data)

            val file = File(filePath)
            logWriter.write(formattedData, file)
        } catch (ignore: Exception) {
        }
    }

    private fun formatEvents(list: List<ActivityHistoryEvent>): String {
        var dataLine = list.firstOrNull()?.let { it.format() + "\n" } ?: ""
        // reduce pairs each later event with the one before it. For example, types A, A, B give
        // two lines, a blank line, then one line. An empty list makes reduce throw, so nothing is
        // written.
        list.reduce { prevEvent, event ->
            val diffActivityHistoryEventType =
                prevEvent.activityHistoryEventType != event.activityHistoryEventType

            if (diffActivityHistoryEventType) {
                dataLine += "\n"
            }

            dataLine += event.format()
            dataLine += "\n"
            return@reduce event
        }
        return dataLine
    }

    data class Params(
        val filePath: String,
        val data: List<ActivityHistoryEvent>,
    )

}
