package com.syvinor.shake.internal.data.db.models

/**
 * A stored chat message; the flags are 0 or 1.
 */
internal class DbChatMessage(
    var id: String? = null,
    var body: String? = null,
    var read: Int = 0,
    var failed: Int = 0,
    var pending: Int = 0,
    var synced: Int = 0,
    var ticketId: String? = null,
    var timestamp: String? = null,
    var senderId: String? = null
)
