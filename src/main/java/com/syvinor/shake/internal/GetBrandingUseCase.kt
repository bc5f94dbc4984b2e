/*
 * Synchronous lookup that goes straight to AppSettings; the parameter is ignored and a null result
 * is returned as is.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Branding

/**
 * Gets the [Branding] from the repository.
 */
internal class GetBrandingUseCase(
    private val brandingRepository: AppSettings
) : UseCase<Unit, Branding?>() {

    override fun execute(params: Unit?): Branding? {
        return brandingRepository.getBranding()
    }
}
