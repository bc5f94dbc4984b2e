/*
 * A factory that can build only InspectViewModel. It passes through the report and helpers it was
 * given, handing the nullable ones on as they are.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syvinor.shake.internal.domain.models.ShakeReport

internal class MainViewModelFactory(
    private val application: Application,
    private val report: ShakeReport,
    private val getUserUseCase: GetUserUseCase?,
    private val ticketPreviewFormatter: TicketPreviewFormatter?,
    private val featureFlagProvider: FeatureFlagProvider?,
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is also true when the requested class is a supertype of
        // InspectViewModel, such as ViewModel itself.
        if (modelClass.isAssignableFrom(InspectViewModel::class.java)) {
            return InspectViewModel(
                application, report, getUserUseCase, ticketPreviewFormatter, featureFlagProvider, hasUnreadTicketsUseCase
            ) as T
        }
        // A request for any other class makes create throw.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
