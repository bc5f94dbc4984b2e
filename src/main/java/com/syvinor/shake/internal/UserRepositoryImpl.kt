/*
 * Keeps the single local user record through ChatDao and syncs it with the server through
 * ShakeApi. Local edits set synced to false. registerUser and updateUser send endUserId and
 * metadata with the bundle id, OS name and platform. On success they copy the server's id,
 * endUserId and metadata back and set synced to true.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.api.models.RegisterUserRequest
import com.syvinor.shake.internal.data.api.models.UpdateUserRequest
import com.syvinor.shake.internal.data.db.models.DbUser
import com.syvinor.shake.internal.domain.models.User
import com.syvinor.shake.internal.utils.LogUtils2

internal class UserRepositoryImpl(
    private val db: ChatDao,
    private val api: ShakeApi,
    private val mapper: UserMapper
) : UserRepository {

    /**
     * Read once when the repository is built, then reused in every request.
     */
    private val bundleId: String = AppInfo.getBundleId()
    private val platform: String = AppInfo.getShakeInfo().platform
    private val osName = "Android"

    override fun setEndUserId(endUserId: String) {
        // Any exception, such as from a missing user row, is swallowed, so the change is simply
        // not stored.
        try {
            val user = db.getUser()
            user.endUserId = endUserId
            user.synced = false
            db.saveUser(user)
        } catch (exception: Exception) {
            // Ignore
        }
    }

    override fun createUser(endUserId: String) {
        try {
            val user = DbUser()
            user.endUserId = endUserId
            user.synced = false
            db.saveUser(user)
        } catch (exception: Exception) {
            // Ignore
        }
    }
    override fun getUser(): User? {
        // Returns null when no user is stored; otherwise the mapper converts the DbUser.
        val user = db.getUser() ?: return null
        return mapper.map(user)
    }

    override fun clearUser() {
        db.clearUser()
    }

    override fun setMetadata(metadata: Map<String, String>) {
        try {
            val user = db.getUser()
            user.metadata = metadata
            user.synced = false
            db.saveUser(user)
        } catch (exception: Exception) {
            // Ignore
        }
    }

    override suspend fun updateUser() {
        val user = db.getUser()
        val userId = user.userId
        val request = UpdateUserRequest(
            user.endUserId,
            user.metadata,
            bundleId,
            osName,
            platform
        )
        val response = api.updateUser(userId, request)
        // Server values replace local ones, with empty defaults when the body omits endUserId or
        // metadata.
        if (response.isSuccessful && response.body() != null) {
            user.userId = response.body()?.id
            user.endUserId = response.body()?.endUserId ?: ""
            user.metadata = response.body()?.metadata ?: HashMap()
            user.synced = true

            db.saveUser(user)
        } else if (response.code() == 403) {
            // A 403 still marks the user synced but takes no server values. Any other failure
            // saves nothing and leaves synced false.
            LogUtils2.logInfo("Cannot update user, username already exists. Marking user as synced...")
            user.synced = true

            db.saveUser(user)
        }
    }

    override fun hasUserId(): Boolean {
        val user = db.getUser() ?: return false

        // A null id and an empty id both count as absent.
        return !user.userId.isNullOrEmpty()
    }

    override suspend fun registerUser() {
        // Not wrapped in try, and the response is not checked, so a missing user or a failing call
        // throws to the caller and nothing is saved.
        val user = db.getUser()
        val request = RegisterUserRequest(
            user.endUserId,
            user.metadata,
            bundleId,
            osName,
            platform
        )
        val response = api.registerUser(request)
        user.userId = response.id
        user.endUserId = response.endUserId ?: ""
        user.metadata = response.metadata ?: HashMap()
        user.synced = true

        db.saveUser(user)
    }
}
