package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User

/**
 * The app's user: kept locally, registered and updated on the server.
 */
internal interface UserRepository {
    /**
     * Null when no user is registered.
     */
    fun getUser(): User?

    /**
     * Starts a new, not yet synced user with [endUserId].
     */
    fun createUser(endUserId: String)

    fun setEndUserId(endUserId: String)

    fun setMetadata(metadata: Map<String, String>)

    fun clearUser()

    fun hasUserId(): Boolean

    suspend fun registerUser()

    suspend fun updateUser()
}
