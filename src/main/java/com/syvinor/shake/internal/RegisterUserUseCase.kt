/*
 * Checks an id, replaces any stored user that has a different id, creates the user locally and
 * syncs it. Every failure path only logs, and nothing is returned or thrown to the caller.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.LogUtils2 as LogUtils

/**
 * Registers user with provided id.
 */
internal class RegisterUserUseCase(
    private val userRepository: UserRepository,
    private val unregisterUserUseCase: UnregisterUser,
    private val syncUserUseCase: SyncUserUseCase
) : UseCase<RegisterUserUseCase.Params?, Unit>() {

    override fun execute(params: Params?) {
        try {
            val id = params?.id

            LogUtils.logInfo("Registering user...")

            // Id is required
            if (id.isNullOrEmpty()) {
                val errorMessage = "Cannot register user. Id not provided"
                LogUtils.logWarn(errorMessage)
                return
            }

            // Ids of up to 256 characters pass, and one of 257 characters is rejected.
            if (id.length > 256) {
                val errorMessage = "Cannot register user. Max id length is 256"
                LogUtils.logWarn(errorMessage)
                return
            }

            // Check if a user is already registered
            val user = userRepository.getUser()
            // Registering the same id twice does nothing. A different id first unregisters the
            // current user, so registering "a" and then "b" unregisters "a" before "b" is created.
            if (user != null) {
                if (user.endUserId == id) {
                    LogUtils.logDebug("User already registered. Skipping registration.")
                    return
                }

                LogUtils.logDebug("User already registered.")
                unregisterUserUseCase.execute()
            }

            // Register the user locally in the repository
            userRepository.createUser(id)
            // Sync runs only after the local user has been created.
            syncUserUseCase.execute()

        } catch (e: Exception) {
            LogUtils.logErrorException("Failed to register user.", e)
        }
    }

    /**
     * [id] is required.
     */
    data class Params(
        val id: String?
    )
}
