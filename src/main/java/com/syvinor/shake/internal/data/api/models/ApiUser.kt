package com.syvinor.shake.internal.data.api.models

/**
 * The user as the server keeps it; [id] is the server's id of the user.
 */
internal class ApiUser(
    val id: String?,
    val endUserId: String?,
    val metadata: Map<String, String>?
)
