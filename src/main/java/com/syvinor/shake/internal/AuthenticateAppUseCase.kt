/*
 * Runs the register action only once the app is authenticated. When AppInfo reports the app as not
 * registered, it fetches an access token with the stored client credentials on the IO dispatcher
 * and runs the action only if that fetch succeeds. Otherwise it runs the action at once, on the
 * caller's thread.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AuthenticateAppUseCase(
    private val authRepository: AuthRepository,
    private val registerAppUseCase: AppRegisterAction
) : UseCase<Unit, Unit>() {

    private val scope = CoroutineScope(Dispatchers.IO)

    override fun execute(params: Unit?) {
        if (!AppInfo.isRegistered()) {
            scope.launch {
                val clientId = AppInfo.getClientId()
                val clientSecret = AppInfo.getClientSecret()

                val authenticated = authRepository.fetchAccessToken(clientId, clientSecret)
                if (authenticated) {
                    registerAppUseCase.execute()
                }
            }
        } else {
            registerAppUseCase.execute()
        }
    }
}
