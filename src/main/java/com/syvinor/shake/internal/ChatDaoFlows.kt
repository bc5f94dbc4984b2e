package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbChatParticipant
import com.syvinor.shake.internal.data.db.models.DbTicket
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

/*
 * The observed reads of ChatDao: each emits the stored records now and again after every change.
 */

internal fun ChatDao.observeTickets(): Flow<List<DbTicket>> = changes().map { getTickets() }

/**
 * Emits nothing while there is no such ticket.
 */
internal fun ChatDao.observeTicket(ticketId: String): Flow<DbTicket> = changes().mapNotNull { getTicket(ticketId) }

/**
 * The ticket's messages, oldest first.
 */
internal fun ChatDao.observeChatMessages(ticketId: String): Flow<List<DbChatMessage>> =
    changes().map { getChatMessagesOldestFirst(ticketId) }

internal fun ChatDao.observeChatMessages(): Flow<List<DbChatMessage>> =
    changes().map { getChatMessagesOldestFirst(null) }

internal fun ChatDao.observeChatParticipants(): Flow<List<DbChatParticipant>> = changes().map { getParticipants() }
