/*
 * A stored chat participant: id, name and role, each nullable.
 */
package com.syvinor.shake.internal.data.db.models

internal class DbChatParticipant(
    var id: String? = null,
    var name: String? = null,
    var role: String? = null
)
