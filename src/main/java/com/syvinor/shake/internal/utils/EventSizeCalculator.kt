package com.syvinor.shake.internal.utils

import com.google.gson.Gson
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent

internal object EventSizeCalculator {
    private val gson = Gson()

    /**
     * Size in bytes of the event as sent (UTF-8 JSON); 0 when it can't be written.
     */
    fun calculateSize(event: ActivityHistoryEvent): Int {
        return try {
            gson.toJson(event).toByteArray(Charsets.UTF_8).size
        } catch (e: Exception) {
            0
        }
    }
}
