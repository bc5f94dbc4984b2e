/*
 * Suspending use case that asks AppSettings to fetch branding; its parameter is ignored.
 */
package com.syvinor.shake.internal

internal class FetchBrandingUseCase(
    private val brandingRepository: AppSettings
) : SuspendUseCase<Unit, Unit>() {

    override suspend fun execute(params: Unit?) {
        brandingRepository.fetchBranding()
    }
}
