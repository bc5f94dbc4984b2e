/*
 * Turns the database's DAOs into flows for branding, chat messages, participants and tickets. Each
 * DAO flow acts only as a change signal: its emitted value is ignored, and the mapping re-reads
 * current data through a getter, so every emission carries a fresh query result.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbBranding
import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbChatParticipant
import com.syvinor.shake.internal.data.db.models.DbTicket
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class LocalRepository(
    private val db: ShakeSdkDb
) {

    /**
     * The DAOs are fetched once, at construction, and reused by every flow.
     */
    private val chatMessageDao = db.chatMessageDao()
    private val chatParticipantDao = db.chatParticipantDao()
    private val ticketDao = db.ticketDao()
    private val brandingDao = db.brandingDao()

    fun brandingFlow(): Flow<DbBranding?> {
        return brandingDao.flow().map {
            getBranding()
        }
    }

    fun conversationsFlow(): Flow<List<DbChatMessage>?> {
        return chatMessageDao.flow().map {
            getChatMessages()
        }
    }

    /**
     * The same id drives both the change signal and the re-read, so the two stay in step.
     */
    fun conversationsByConversationIdFlow(conversationId: String): Flow<List<DbChatMessage>?> {
        return chatMessageDao.flowByConversationId(conversationId).map {
            getChatMessagesByChatId(conversationId)
        }
    }

    fun ticketsDetailsFlow(ticketId: String): Flow<DbTicket?> {
        return ticketDao.flowById(ticketId).map {
            getTicketById(ticketId)
        }
    }

    fun ticketsFlow(): Flow<List<DbTicket>?> {
        return ticketDao.flow().map {
            getTickets()
        }
    }

    fun conversationsParticipantsFlow(): Flow<List<DbChatParticipant>?> {
        return chatParticipantDao.flow().map {
            getChatParticipants()
        }
    }
}
