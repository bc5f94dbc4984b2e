/*
 * Formats and parses timestamps in one pattern with six fraction digits and a numeric zone offset,
 * using UTC unless formatTimestamp is given another zone. Each call builds its own
 * SimpleDateFormat, so no formatter instance is shared between callers.
 */
package com.syvinor.shake.internal.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

internal object DateUtils2 {

    @JvmStatic
    fun currentTimestamp(): String {
        val sdf = SimpleDateFormat(DATE_FORMAT, Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")

        val now = Calendar.getInstance()
        return sdf.format(now.time)
    }

    @JvmStatic
    fun formatDisplayDate(input: String): String {
        try {
            val sdf = SimpleDateFormat(DATE_FORMAT, Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val date = sdf.parse(input)

            if (date != null) {
                // The display form uses the device locale and default time zone: day of month,
                // short weekday, then 24-hour time.
                val displayDf = SimpleDateFormat("d EEE, HH:mm", Locale.getDefault())
                return displayDf.format(date)
            }
        } catch (ex: Exception) {
        }
        // Reached when parsing throws or yields null, so callers get an empty string instead of an
        // exception.
        return ""
    }

    @JvmStatic
    fun parseToMillis(input: String): Long {
        return try {
            val sdf = SimpleDateFormat(DATE_FORMAT, Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("UTC")

            // A null parse result becomes the current time, while a ParseException becomes 0;
            // other exceptions are not caught here.
            sdf.parse(input)?.time ?: System.currentTimeMillis()
        } catch (ex: ParseException) {
            0
        }
    }

    @JvmStatic
    fun formatTimestamp(timestamp: Long, timeZone: TimeZone = TimeZone.getTimeZone("UTC")): String {
        val formatter = SimpleDateFormat(DATE_FORMAT, Locale.US)
        formatter.timeZone = timeZone

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp

        return formatter.format(calendar.time)
    }

    // Drops the characters at positions 22 to 24; empty for null or too short input
    fun extractOffset(timestamp: String?): String {
        return try {
            timestamp?.removeRange(22, 25) ?: ""
        } catch (ex: Exception) {
            ""
        }
    }

    private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ"
}

internal fun String.formatDisplayDate(): String = DateUtils2.formatDisplayDate(this)
