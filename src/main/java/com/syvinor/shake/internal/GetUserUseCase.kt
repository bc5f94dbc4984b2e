/*
 * Returns the stored user from UserRepository, or null; the metadata params type is accepted but
 * never read.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User

internal class GetUserUseCase(
    private val userRepository: UserRepository
) : UseCase<UpdateUserMetadataUseCase.UpdateUserMetadataParams, User?>() {

    override fun execute(params: UpdateUserMetadataUseCase.UpdateUserMetadataParams?): User? {
        return userRepository.getUser()
    }
}
