package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatMessage
import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.RemoteUrl
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.File

/**
 * The user's tickets and their chats, kept locally and synced with the server; also the upload of
 * reports and their files. [chatId] and [token] are the user's server id.
 */
internal interface TicketRepository {
    fun observeTickets(): Flow<List<Ticket>>

    fun observeTicket(ticketId: String): Flow<Ticket>

    fun observeTicketMessages(ticketId: String): Flow<List<ChatMessage>>

    fun observeChatMessages(): Flow<List<ChatMessage>>

    fun observeChatParticipants(): Flow<List<ChatParticipant>>

    /**
     * Stores the tickets with activity after [since] (epoch ms; 0 for all) and returns an event for
     * each ticket with an unread message.
     */
    suspend fun fetchTickets(token: String, since: Long): List<ChatEvent>

    /**
     * The time to fetch from next: just after the latest stored activity, 0 when none.
     */
    suspend fun getNextActivityTimestamp(): Long

    suspend fun hasTickets(): Boolean

    suspend fun postChatMessage(chatId: String, ticketId: String, body: String)

    suspend fun resendMessage(chatId: String, messageId: String)

    suspend fun sendTicketIfRead(chatId: String, ticketId: String)

    suspend fun sendUnsyncedTickets(chatId: String)

    fun sendReport(shakeReport: ShakeReport): Call<ResponseBody>?

    fun uploadScreenshot(file: File): Call<RemoteUrl>

    fun uploadCrashFile(crashFile: File): Call<ResponseBody>

    fun clearTickets()

    fun clearChatMessages()

    fun clearParticipants()

    /**
     * Sends the read receipts still pending, then fetches what is new.
     */
    suspend fun syncTickets(userId: String) {
        sendUnsyncedTickets(userId)
        fetchTickets(userId, getNextActivityTimestamp())
    }

    /**
     * Tickets are fetched again when none is stored yet.
     */
    suspend fun shouldRefresh(): Boolean = !hasTickets()

    /**
     * Drops the stored chats: their messages and participants.
     */
    fun clearTicketsCache() {
        clearChatMessages()
        clearParticipants()
    }

    /**
     * Ticket attachments are not stored locally (screenshots are the server's addresses), so there
     * is nothing to delete.
     */
    fun clearAttachments() {
    }
}
