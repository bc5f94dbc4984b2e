/*
 * Turns each emission of the report observable into the current list of pending reports that the
 * user submitted, mapped to tickets.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal class ObservePendingTicketsUseCase(
    private val reportManager: ReportManager,
    private val reportMapper: TicketMapper,
    private val reportObservables: ReportObservables
) : UseCase<Unit, Flow<List<Ticket>>>() {

    override fun execute(params: Unit?) = reportObservables.observeReports()
        .map {
            // The emitted value is ignored, and pending reports are read again from the manager on
            // the IO dispatcher each time.
            val pendingReportItems = reportManager.getPendingReports()
                .filter { it.userReported }

            reportMapper.toTickets(pendingReportItems)
        }.flowOn(Dispatchers.IO)
}
