/*
 * Builds a registration record from fixed and app-reported values and sends it in the background.
 * Only when the repository reports success does it go on to fetch branding.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.AppRegister
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AppRegisterAction(
    private val authRepository: AuthRepository,
    private val fetchBrandingUseCase: FetchBrandingUseCase
) : UseCase<Unit, Unit>() {

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Register application.
     */
    override fun execute(params: Unit?) {
        val register = AppRegister().apply {
            os = "Android"
            bundleId = AppInfo.getBundleId()
            platform = AppInfo.getShakeInfo().platform
        }
        // Launch returns at once, so execute finishes before registration completes and reports no
        // outcome.
        scope.launch {
            val succeeded = authRepository.registerApp(register)
            if (succeeded) {
                fetchBrandingUseCase.execute()
            }
        }
    }

}
