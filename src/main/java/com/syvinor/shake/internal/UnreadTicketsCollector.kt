/*
 * Forwards each Boolean from the unread-tickets flow to the view model's unreadTickets event by
 * setting its value directly.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.flow.FlowCollector

internal class UnreadTicketsCollector(private val viewModel: ActivityHistoryViewModel) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.unreadTickets.value = value
    }
}
