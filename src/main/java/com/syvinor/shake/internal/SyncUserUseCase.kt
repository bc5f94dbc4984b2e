package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.LogUtils2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Sends the user's unsynced changes to the server (registers a user the server doesn't know yet),
 * then connects the chat and fetches the user's tickets. Returns at once; the work runs on IO.
 */
internal class SyncUserUseCase(
    private val userRepository: UserRepository,
    private val chatUserIdSync: ChatUserIdSync,
    private val chatSyncUseCase: ChatSyncUseCase
) : UseCase<Unit, Unit>() {

    private val scope = CoroutineScope(Dispatchers.IO)

    override fun execute(params: Unit?) {
        scope.launch {
            try {
                val user = userRepository.getUser() ?: return@launch
                if (!user.synced) {
                    if (userRepository.hasUserId()) {
                        userRepository.updateUser()
                    } else {
                        userRepository.registerUser()
                    }
                }
                if (userRepository.hasUserId()) {
                    chatUserIdSync.execute()
                    chatSyncUseCase.execute()
                }
            } catch (e: Exception) {
                LogUtils2.logErrorException("Failed to sync user.", e)
            }
        }
    }
}
