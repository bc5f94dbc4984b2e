package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.DateUtils2

/**
 * How long ago a time was: "Now" within a minute, then minutes, hours and days.
 */
internal class TimeCalculator {
    fun calculateTimeFrame(timestamp: String?): String {
        val millis = DateUtils2.parseToMillis(timestamp ?: "")
        if (millis == 0L) return ""
        val minutes = (System.currentTimeMillis() - millis) / 60_000
        return when {
            minutes < 1 -> "Now"
            minutes < 60 -> "${minutes}m"
            minutes < 24 * 60 -> "${minutes / 60}h"
            else -> "${minutes / (24 * 60)}d"
        }
    }
}
