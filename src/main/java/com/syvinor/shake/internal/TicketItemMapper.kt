/*
 * Turns each ticket into a text list row, using an empty string for a missing title or time frame
 * and passing the screenshot through unchanged.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket

internal class TicketItemMapper {

    fun toTicketItems(tickets: List<Ticket>): List<TextListItem> {
        return tickets.map { ticket ->
            TextListItem(
                ticket.title ?: "",
                ticket.timeFrame ?: "",
                ticket.screenshot,
            )
        }
    }
}
