/*
 * Builds the ActivityHistoryViewModel for a screen, passing it the report, the exporter and the
 * unread-tickets use case.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syvinor.shake.internal.domain.models.ShakeReport

internal class ActivityHistoryViewModelFactory(
    private val application: Application,
    private val report: ShakeReport,
    private val activityHistoryExporter: ActivityHistoryFileWriter?,
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts any supertype of ActivityHistoryViewModel, and every other
        // class throws.
        if (modelClass.isAssignableFrom(ActivityHistoryViewModel::class.java)) {
            return ActivityHistoryViewModel(application, report, activityHistoryExporter, hasUnreadTicketsUseCase) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
