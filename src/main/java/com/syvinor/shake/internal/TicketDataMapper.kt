/*
 * Converts tickets, chat messages and chat participants between API, database and domain models.
 * API data becomes database rows marked as synced. Database rows become domain objects, with
 * integer flags turned into booleans and the ticket's last activity turned into a time frame by
 * the TimeCalculator. The list methods map each element through the single-item converters.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.api.models.ApiChatMessage
import com.syvinor.shake.internal.data.api.models.ApiChatParticipant
import com.syvinor.shake.internal.data.api.models.ApiTicket
import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbChatParticipant
import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.domain.models.ChatMessage
import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.Ticket

internal class TicketDataMapper(
    private val timeCalculator: TimeCalculator
) {
    fun toDbTicket(ticket: ApiTicket): DbTicket {
        val screenshot = getValidScreenshot(ticket)
        val lastActivity = resolveLastActivity(ticket)
        return DbTicket().apply {
            id = ticket.id
            this.screenshot = screenshot
            time = ticket.time
            title = ticket.title
            type = ticket.type
            this.lastActivity = lastActivity
            // Every ticket coming from the API is stored with syncedRead set to 1.
            syncedRead = 1
        }
    }

    /**
     * Picks the message with the greatest created value, compared as strings, so "9" ranks above
     * "10". Missing created values count as empty and lose to any present one. With null or empty
     * messages, or a null created on the chosen message, it falls back to the ticket time and then
     * to an empty string.
     */
    private fun resolveLastActivity(ticket: ApiTicket): String {
        return ticket.messages?.let {
            if (ticket.messages.isNullOrEmpty()) {
                ticket.time ?: ""
            } else {
                it.maxByOrNull { message -> message.created.orEmpty() }?.created
            }
        } ?: ticket.time ?: ""
    }

    /**
     * Any screenshot containing the exact, case-sensitive marker screenshot_not_available becomes
     * null. Other values, including null, pass through.
     */
    private fun getValidScreenshot(ticket: ApiTicket) =
        if (ticket.screenshot?.contains(
                "screenshot_not_available",
                ignoreCase = false
            ) == true
        ) {
            null
        } else {
            ticket.screenshot
        }

    fun toTicket(dbTicket: DbTicket): Ticket {
        // The time frame is computed from lastActivity, while the ticket's own time goes to
        // timestamp.
        val timeFrame = timeCalculator.calculateTimeFrame(dbTicket.lastActivity).toString()
        return Ticket().apply {
            id = dbTicket.id
            screenshot = dbTicket.screenshot
            this.timeFrame = timeFrame
            timestamp = dbTicket.time
            title = dbTicket.title
            type = dbTicket.type
        }
    }

    fun toChatParticipants(dbChatParticipants: List<DbChatParticipant>): List<ChatParticipant> {
        return dbChatParticipants.map {
            toChatParticipant(it)
        }
    }

    fun toDbChatMessages(apiTicket: ApiTicket): List<DbChatMessage> {
        return apiTicket.messages?.map {
            // Messages of a ticket without an id get an empty ticketId, and a null message list
            // yields an empty list.
            toDbChatMessage(it, apiTicket.id ?: "")
        } ?: listOf()
    }

    fun toDbChatParticipants(apiChatParticipants: List<ApiChatParticipant>): List<DbChatParticipant> {
        return apiChatParticipants.map {
            toDbChatParticipant(it)
        }
    }

    fun toDbChatMessage(apiChatMessage: ApiChatMessage, ticketId: String) = DbChatMessage().apply {
        id = apiChatMessage.id
        body = apiChatMessage.message
        synced = 1
        // compareTo(false) yields 1 for true and 0 for false.
        read = apiChatMessage.isRead.compareTo(false)
        this.ticketId = ticketId
        timestamp = apiChatMessage.created
        senderId = apiChatMessage.userId
    }

    fun toChatParticipant(dbChatParticipant: DbChatParticipant) = ChatParticipant().apply {
        id = dbChatParticipant.id
        name = dbChatParticipant.name
        role = dbChatParticipant.role
    }

    fun toDbChatParticipant(apiChatParticipant: ApiChatParticipant) =
        DbChatParticipant().apply {
            id = apiChatParticipant.id
            name = apiChatParticipant.name
            role = apiChatParticipant.role
        }

    fun toChatMessage(dbTicket: DbChatMessage) = ChatMessage().apply {
        id = dbTicket.id
        body = dbTicket.body
        // Each integer flag becomes true only for exactly 1; any other stored value reads as
        // false.
        synced = dbTicket.synced == 1
        failed = dbTicket.failed == 1
        ticketId = dbTicket.ticketId
        timestamp = dbTicket.timestamp
        senderId = dbTicket.senderId
        read = dbTicket.read == 1
    }

    fun toTickets(dbTickets: List<DbTicket>): List<Ticket> {
        return dbTickets.map { toTicket(it) }
    }

    fun toDbChatMessages(apiTickets: List<ApiTicket>): List<DbChatMessage> {
        // Flattens the messages of all tickets into one list, each tagged with its own ticket id.
        return apiTickets.flatMap {
            toDbChatMessages(it)
        }
    }

    fun toDbTickets(apiTickets: List<ApiTicket>): List<DbTicket> {
        return apiTickets.map { toDbTicket(it) }
    }

    fun toChatMessages(dbChatMessages: List<DbChatMessage>): List<ChatMessage> {
        return dbChatMessages.map { toChatMessage(it) }
    }

}
