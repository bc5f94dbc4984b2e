/*
 * The user as domain code sees it: read-only, and only synced is non-null.
 */
package com.syvinor.shake.internal.domain.models

internal class User(
    val userId: String?,
    val endUserId: String?,
    val metadata: Map<String, String>?,
    val synced: Boolean
)
