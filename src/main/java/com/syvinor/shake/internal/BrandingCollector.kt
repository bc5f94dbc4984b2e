/*
 * Stores each emitted Branding in the view model's branding LiveData, then has the view model
 * rebuild its whole UI state.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Branding
import kotlinx.coroutines.flow.FlowCollector

internal class BrandingCollector(private val viewModel: FeedbackViewModel) : FlowCollector<Branding> {
    override suspend fun emit(value: Branding) {
        viewModel.branding.value = value
        viewModel.updateUi()
    }
}
