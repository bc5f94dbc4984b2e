package com.syvinor.shake.internal.data.db.models

/**
 * The registered user. [userId] is the server's id, null until the user is registered there;
 * [synced] is false while local changes are still to be sent.
 */
internal class DbUser(
    var userId: String? = null,
    var endUserId: String? = null,
    var metadata: Map<String, String>? = null,
    var synced: Boolean = false
)
