/*
 * Implements the ticket repository on top of a local chat DAO and a remote API, using the mapper
 * to convert between database, API and domain models. Observe methods turn DAO flows into domain
 * models on the IO dispatcher, working out a ticket's read state from its stored messages. Posting
 * a message first stores a pending local row, then sends it and swaps in the server's copy, or
 * flags the row as failed if the send throws. Fetching writes tickets, participants and messages
 * into the database and returns one event per ticket that has an unread message. Every suspend
 * method catches exceptions itself and falls back to a default result or a local flag.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.api.models.ApiChatMessage
import com.syvinor.shake.internal.data.api.models.ApiTicket
import com.syvinor.shake.internal.data.api.models.FetchTicketsResponse
import com.syvinor.shake.internal.data.api.models.ReadTicketRequest
import com.syvinor.shake.internal.data.api.models.ReplyTicketRequest
import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbChatParticipant
import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.domain.models.ChatMessage
import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.RemoteUrl
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.Ticket
import com.syvinor.shake.report.ReportType
import com.syvinor.shake.internal.utils.DateUtils2
import com.syvinor.shake.internal.utils.FileUtils

import java.io.File
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.Call

internal class ChatRepositoryImpl(
    private val database: ChatDao,
    private val api: ShakeApi,
    private val mapper: TicketDataMapper,
) : TicketRepository {

    override fun observeTickets(): Flow<List<Ticket>> {
        return database.observeTickets()
            .map { tickets: List<DbTicket> ->
                val result: List<Ticket> = mapper.toTickets(tickets)
                // A ticket counts as read only when every stored message has a non-zero read flag,
                // so a ticket with no messages counts as read because all on an empty list is
                // true. Each emission runs one message query per ticket.
                result.forEach { ticket ->
                    val messages = database.getChatMessages(ticket.id)
                    ticket.read = messages.all { m -> m.read != 0 }
                }
                result
            }
            .flowOn(Dispatchers.IO)
    }

    override fun clearTickets() {
        database.clearTickets()
    }

    override fun observeChatParticipants(): Flow<List<ChatParticipant>> {
        return database.observeChatParticipants()
            .map { participants: List<DbChatParticipant> ->
                mapper.toChatParticipants(participants)
            }
            .flowOn(Dispatchers.IO)
    }

    override fun clearParticipants() {
        database.clearParticipants()
    }

    private fun syncTicketActivity(ticketId: String) {
        try {
            val messages = database.getChatMessages(ticketId)
            // The first returned message is treated as the latest, so the result depends on the
            // order getChatMessages returns. With no messages, the ticket's last activity stays
            // unchanged.
            val latestMessage = messages.firstOrNull()
            if (latestMessage != null) {
                database.updateTicketLastActivity(ticketId, latestMessage.timestamp)
            }
        } catch (e: Exception) {
            // Fail silently
        }
    }

    override fun uploadCrashFile(crashFile: File): Call<ResponseBody> {
        val multipartBody = FileUtils.toPart(crashFile)
        return api.uploadCrash(multipartBody)
    }

    override fun observeTicketMessages(ticketId: String): Flow<List<ChatMessage>> {
        return database.observeChatMessages(ticketId)
            .map { messages: List<DbChatMessage> ->
                mapper.toChatMessages(messages)
            }
            .flowOn(Dispatchers.IO)
    }

    override suspend fun resendMessage(chatId: String, messageId: String) {
        return withContext(Dispatchers.IO) {
            try {
                val dbChatMessage: DbChatMessage = database.getChatMessage(messageId)
                // If the lookup throws, nothing is sent. Send failures are handled inside
                // sendChatMessage, which flags the row as failed.
                sendChatMessage(chatId, dbChatMessage)
            } catch (e: Exception) {
                // Fail silently
            }
            Unit
        }
    }

    override suspend fun fetchTickets(token: String, since: Long): List<ChatEvent> {
        return withContext(Dispatchers.IO) {
            try {
                // A since value of zero or below is sent as null rather than as a bound.
                // getNextActivityTimestamp returns 0 when no activity is stored, which lands here.
                val sinceOrNull = if (since <= 0) null else since
                val response = api.fetchTickets(token, sinceOrNull)
                val dbTickets = mapper.toDbTickets(response.tickets ?: emptyList())
                // Messages come from the tickets list itself, not from a separate field of the
                // response.
                val dbMessages = mapper.toDbChatMessages(response.tickets ?: emptyList())
                val dbParticipants = mapper.toDbChatParticipants(response.participants ?: emptyList())
                database.insertTickets(dbTickets)
                database.insertParticipants(dbParticipants)
                database.insertChatMessages(dbMessages)
                // Any failure in the fetch or the inserts yields an empty list, which a caller
                // cannot tell apart from having no unread messages.
                toTicketSummaries(response)
            } catch (e: Exception) {
                // Fail silently
                emptyList()
            }
        }
    }

    override fun sendReport(shakeReport: ShakeReport): Call<ResponseBody>? {
        // This returns null both when the report has no type and when the type is neither feedback
        // nor crash, so callers must handle a null call.
        val reportType = shakeReport.reportType ?: return null
        return when {
            ReportType.isFeedbackReport(reportType) ->
                api.sendFeedbackReport(AppInfo.apiKey(), shakeReport)
            ReportType.isCrashReport(reportType) ->
                api.sendCrashReport(AppInfo.apiKey(), shakeReport)
            else -> null
        }
    }

    override fun clearChatMessages() {
        database.clearChatMessages()
    }

    override suspend fun hasTickets(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val tickets: List<DbTicket> = database.getTickets()
                tickets.size > 0
            } catch (e: Exception) {
                // A database error reads as having no tickets.
                false
            }
        }
    }

    override fun uploadScreenshot(file: File): Call<RemoteUrl> {
        val multipartBody = FileUtils.toPart(file)
        return api.uploadScreenshot(multipartBody)
    }

    override suspend fun postChatMessage(chatId: String, ticketId: String, body: String) {
        withContext(Dispatchers.IO) {
            try {
                // The sender is the first participant whose role is MOBILE_SDK. With no such
                // participant, the sender id is an empty string.
                val current= database.getParticipants().firstOrNull { it.role == "MOBILE_SDK" }
                val messageId: String = UUID.randomUUID().toString()
                val senderId = current?.id ?: ""
                // The local row gets a random UUID and pending=1. After a successful send,
                // sendChatMessage replaces it under this id with the server's copy.
                val dbChatMessage = DbChatMessage(
                    id = messageId,
                    body = body,
                    read = 0,
                    failed = 0,
                    pending = 1,
                    ticketId = ticketId,
                    timestamp = DateUtils2.currentTimestamp(),
                    senderId = senderId
                )

                // The timestamp is adjusted before the insert, so the stored row already sorts
                // after the ticket's latest activity.
                adjustTimestamp(dbChatMessage)
                database.insertChatMessage(dbChatMessage)

                // Update ticket's last activity
                syncTicketActivity(ticketId)

                // This passes the id, not the object, so resendMessage reloads the row that was
                // just inserted.
                resendMessage(chatId, messageId)
            } catch (e: Exception) {
                // Fail silently
            }
        }
    }

    private suspend fun sendChatMessage(chatId: String, message: DbChatMessage) {
        withContext(Dispatchers.IO) {
            // The id is read outside the try so that the catch block can find the local row again.
            val messageId = message.id ?: ""
            try {
                val ticketId = message.ticketId ?: ""
                val body = message.body ?: ""
                val ticket = database.getTicket(message.ticketId)
                val replyBody = ReplyTicketRequest(
                    ticketId = ticketId,
                    channel = ticket.type ?: "",
                    message = body
                )
                val result: ApiChatMessage = api.replyToTicket(chatId, replyBody)
                val updatedMessage: DbChatMessage = mapper.toDbChatMessage(result, ticketId)
                // The pending row keyed by the local id is replaced with the mapped server
                // message, which carries the server's fields.
                database.replaceChatMessage(messageId, updatedMessage)
                syncTicketActivity(ticketId)
            } catch (e: Exception) {
                // Only the failed flag is set here, and the row is written back. If this reload
                // throws, the exception reaches the caller, and resendMessage swallows it.
                val chatMessage = database.getChatMessage(messageId)
                chatMessage.failed = 1
                database.insertChatMessage(chatMessage)
            }
        }
    }

    override suspend fun sendTicketIfRead(chatId: String, ticketId: String) {
        withContext(Dispatchers.IO) {
            try {
                val ticket = database.getTicket(ticketId)
                val messages = database.getChatMessages(ticketId)
                // A read request is sent only when at least one message is still unread.
                val hasUnread: Boolean = messages.any { m -> m.read == 0 }
                if (hasUnread) {
                    sendTicket(chatId, ticket)
                }
            } catch (e: Exception) {
                // Fail silently
            }
        }
    }

    override suspend fun sendUnsyncedTickets(chatId: String) {
        withContext(Dispatchers.IO) {
            try {
                val unsyncedTickets: List<DbTicket> = database.getUnsyncedTickets()
                // sendTicket catches its own errors, so one failing ticket does not stop the loop
                // over the rest.
                unsyncedTickets.forEach { ticket ->
                    sendTicket(chatId, ticket)
                }
            } catch (e: Exception) {
                // Fail silently
            }
        }
    }

    override suspend fun getNextActivityTimestamp(): Long {
        return withContext(Dispatchers.IO) {
            try {
                val tickets: List<DbTicket> = database.getTickets()
                // The last ticket in the list is taken as the most recent, so this relies on the
                // order of getTickets.
                val latestTicket = tickets.lastOrNull()
                val lastActivity = latestTicket?.lastActivity ?: ""
                val timestamp = DateUtils2.parseToMillis(lastActivity)
                // Adding one millisecond moves the next fetch just past the activity already
                // stored, so a parsed 1000 becomes 1001. A zero result stays zero and becomes a
                // null since in fetchTickets.
                if (timestamp != 0L) timestamp + 1 else timestamp
            } catch (e: Exception) {
                // Fail silently
                0L
            }
        }
    }

    private suspend fun sendTicket(chatId: String, ticket: DbTicket) {
        withContext(Dispatchers.IO) {
            val ticketId = ticket.id ?: ""
            val type = ticket.type ?: ""
            try {
                // The ticket is marked read locally before the API call, so it stays read locally
                // even if the request fails. The synced flag records whether the server got the
                // request, and false makes the ticket a candidate for sendUnsyncedTickets.
                database.markTicketRead(ticketId)
                val body = ReadTicketRequest(
                    ticketId = ticketId,
                    channel = type
                )
                api.readTicket(chatId, body)
                database.setTicketSynced(ticketId, true)
            } catch (e: Exception) {
                database.setTicketSynced(ticketId, false)
            }
        }
    }

    override fun observeTicket(ticketId: String): Flow<Ticket> {
        return database.observeTicket(ticketId)
            .map { ticket: DbTicket ->
                val result: Ticket = mapper.toTicket(ticket)
                val messages: List<DbChatMessage> = database.getChatMessages(result.id)
                // This uses the same read rule as observeTickets: read only when every message is
                // read, including when there are none.
                result.read = messages.all { m -> m.read != 0 }
                result
            }
            .flowOn(Dispatchers.IO)
    }

    override fun observeChatMessages(): Flow<List<ChatMessage>> {
        return database.observeChatMessages()
            .map { messages: List<DbChatMessage> ->
                mapper.toChatMessages(messages)
            }
            .flowOn(Dispatchers.IO)
    }

    private fun adjustTimestamp(message: DbChatMessage) {
        try {
            val latestTicket = database.getTicket(message.ticketId)
            val ticketActivityMillis = DateUtils2.parseToMillis(latestTicket.lastActivity ?: "")
            val messageMillis = DateUtils2.parseToMillis(message.timestamp ?: "")
            // If the ticket's last activity is 5000 ms and the message is at 4000 ms, the message
            // is restamped at 5001 so it orders after the ticket's activity. If either value
            // parses to zero, the timestamp is left alone.
            if (ticketActivityMillis != 0L && messageMillis != 0L && ticketActivityMillis > messageMillis) {
                message.timestamp = DateUtils2.formatTimestamp(ticketActivityMillis + 1)
            }
        } catch (e: Exception) {
            // Fail silently
        }
    }

    private fun toTicketSummaries(response: FetchTicketsResponse): List<ChatEvent> {
        return response.tickets?.mapNotNull { ticket: ApiTicket ->
            val ticketId = ticket.id ?: ""
            val title = ticket.title ?: ""
            // This takes the first message not yet read. Tickets without one are dropped by
            // mapNotNull, and a null tickets list gives an empty result.
            val lastUnreadMessage = ticket.messages?.firstOrNull { !it.isRead }
            lastUnreadMessage?.let { ChatEvent(ticketId, title, it.message ?: "") }
        } ?: emptyList()
    }
}
