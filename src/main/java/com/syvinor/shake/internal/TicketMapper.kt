/*
 * Maps ShakeReport objects to Ticket objects, copying the screenshot, title and reported time and
 * adding a time frame from TimeCalculator.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.Ticket

internal class TicketMapper(private val timeCalculator: TimeCalculator) {

    fun toTicket(report: ShakeReport): Ticket {
        // The frame is derived from the reported time and stored as its toString text.
        val timeFrame = timeCalculator.calculateTimeFrame(report.issueReportedTime)
        val ticket = Ticket()
        ticket.screenshot = report.localScreenshot
        ticket.timeFrame = timeFrame.toString()
        ticket.timestamp = report.issueReportedTime
        ticket.title = report.title
        ticket.type = ""
        return ticket
    }

    fun toTickets(reports: List<ShakeReport>): List<Ticket> {
        return reports.map { toTicket(it) }
    }
}
