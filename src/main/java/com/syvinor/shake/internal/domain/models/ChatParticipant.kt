/*
 * A chat participant for the screens: id, name and role, all nullable.
 */
package com.syvinor.shake.internal.domain.models

internal class ChatParticipant {
    var id: String? = null
    var name: String? = null
    var role: String? = null
}
