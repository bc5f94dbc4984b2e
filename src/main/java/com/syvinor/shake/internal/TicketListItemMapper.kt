/*
 * Maps tickets to list items one to one. A null id, title, type or time frame becomes an empty
 * string, and every item gets the same onPressed callback.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket

internal class TicketListItemMapper {

    fun mapToItems(
        tickets: List<Ticket>,
        onPressed: (String) -> Unit
    ): List<TicketListItem> {
        return tickets.map {
            TicketListItem(
                it.id ?: "",
                it.title ?: "",
                it.type ?: "",
                it.timeFrame ?: "",
                it.screenshot,
                it.read,
                onPressed
            )
        }
    }
}
