package com.syvinor.shake.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Ticks once on collection and again after every change of the pending reports.
 */
internal class ReportObservables {
    private val changes = MutableStateFlow(0)

    fun observeReports(): Flow<Int> = changes

    fun notifyChanged() {
        synchronized(changes) { changes.value = changes.value + 1 }
    }
}
