/*
 * Copies each Boolean the flow emits into the view model's unreadTicketsState, replacing the
 * previous value.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanCollector(private val viewModel: FeedbackViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.unreadTicketsState.value = value
    }
}
