/*
 * Builds only FeedbackViewModel, passing along the application, report, feedback types, attachment
 * builder and use cases it was constructed with. Requests for any other class throw
 * IllegalArgumentException.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.report.FeedbackType

@Suppress("UNCHECKED_CAST")
internal class SakeViewModelFactory(
    private val application: Application,
    private val shakeReport: ShakeReport,
    private val sendUseCase: ReportDispatcher,
    private val feedbackTypes: List<FeedbackType>,
    private val attachmentsBuilder: AttachmentCreator,
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase,
    private val observeBrandingUseCase: ObserveBrandingUseCase,
    private val saveFeedbackTypeUseCase: FeedbackTypeHandler,
    private val loadFeedbackTypeUseCase: LoadFeedbackTypeUseCase
) : ViewModelProvider.Factory {

    /**
     * isAssignableFrom succeeds for FeedbackViewModel and any of its supertypes, so a request for
     * ViewModel::class.java also receives a FeedbackViewModel. The cast to T is unchecked, which
     * is why the warning is suppressed.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(FeedbackViewModel::class.java)) {
            return FeedbackViewModel(
                application,
                shakeReport,
                sendUseCase,
                feedbackTypes,
                attachmentsBuilder,
                hasUnreadTicketsUseCase,
                observeBrandingUseCase,
                saveFeedbackTypeUseCase,
                loadFeedbackTypeUseCase
            ) as T
        }

        // Reached only for classes that FeedbackViewModel cannot be assigned to.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
