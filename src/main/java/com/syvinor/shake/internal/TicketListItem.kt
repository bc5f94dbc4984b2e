/*
 * Ticket list row whose id defaults to the hash of title plus time and whose view type defaults to
 * 8.
 */
package com.syvinor.shake.internal

internal class TicketListItem(
    val ticketId: String,
    val title: String,
    val subtitle: String,
    val time: String,
    val detail: String?,
    val selected: Boolean = true,
    val onPressed: (String) -> Unit,
    id: Int = (title + time).hashCode(),
    override val viewType: Int = 8,
) : ListItem(id)
