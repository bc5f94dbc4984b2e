/*
 * Checks new user metadata, stores it through the repository, then triggers a user sync. It stops
 * with a warning when the metadata is missing, over the size limit, or when no user exists.
 * Exceptions are logged, not thrown.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.MetadataSizes
import com.syvinor.shake.internal.utils.logErrorException
import com.syvinor.shake.internal.utils.logInfo
import com.syvinor.shake.internal.utils.logWarn

internal class UpdateUserMetadataUseCase(
    private val userRepository: UserRepository,
    private val syncUserUseCase: SyncUserUseCase
) : UseCase<UpdateUserMetadataUseCase.UpdateUserMetadataParams, Unit>() {
    override fun execute(params: UpdateUserMetadataParams?) {
        try {
            val metadata = params?.metadata

            logInfo("Updating user metadata...")

            if (metadata == null) {
                logWarn("Cannot update user. Metadata not provided.")
                return
            }
            val size = MetadataSizes.sizeOf(metadata)
            // 50 * 1024 = 51200; a size exactly equal to this still passes.
            val maxSize = 50 * 1024.toLong()
            if (size > maxSize) {
                logWarn("Cannot update user. Max metadata size is $maxSize")
                return
            }

            val user = userRepository.getUser()

            if (user == null) {
                logWarn("Cannot update user. User not registered.")
                return
            }

            userRepository.setMetadata(metadata)

            // The sync runs only after the metadata is stored.
            syncUserUseCase.execute()
        } catch (e: Exception) {
            logErrorException("Failed to update user metadata.", e)
        }
    }

    data class UpdateUserMetadataParams(val metadata: Map<String, String>) {
        /**
         * Prints as Params(...) instead of the data class name.
         */
        override fun toString(): String {
            return "Params(metadata=$metadata)"
        }
    }
}
