/*
 * A chat message for the screens; unlike synced and read, failed may be null.
 */
package com.syvinor.shake.internal.domain.models

internal class ChatMessage {
    var id: String? = null
    var body: String? = null
    var synced: Boolean = false
    var failed: Boolean? = null
    var ticketId: String? = null
    var timestamp: String? = null
    var senderId: String? = null
    var read: Boolean = false
}
