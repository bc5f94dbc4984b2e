package com.syvinor.shake.internal.data.db.models

/**
 * A stored ticket. [syncedRead] is 0 while a read receipt of it is still to be sent.
 */
internal class DbTicket(
    var id: String? = null,
    var screenshot: String? = null,
    var time: String? = null,
    var title: String? = null,
    var type: String? = null,
    var lastActivity: String? = null,
    var syncedRead: Int = 1
)
