/*
 * Calls the auth and app-registration endpoints and records their outcomes. fetchAccessToken
 * requests a client_credentials token and, on success, stores the token, its receipt time and
 * expiresIn in AppInfo. registerApp writes the registered and archived flags to both AppInfo and
 * the two storages so they agree. Both methods return false instead of throwing.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.AppRegister
import com.syvinor.shake.internal.utils.LogUtils2.logDebug
import com.syvinor.shake.internal.utils.LogUtils2.logDebugException
import com.syvinor.shake.internal.utils.LogUtils2.logErrorException
import retrofit2.HttpException

internal class AuthRepositoryImpl(
    private val authApi: AuthApi,
    private val shakeApi: ShakeApi,
    private val registeredStorage: Storage<Boolean>,
    private val archivedStorage: Storage<Boolean>
) : AuthRepository {
    override suspend fun fetchAccessToken(clientId: String, clientSecret: String): Boolean {
        return try {
            val response = authApi.fetchToken(
                "client_credentials",
                clientId,
                clientSecret
            )

            if (response.isSuccessful) {
                val accessToken = response.body()?.accessToken
                // body() is read twice; if the body or its expiresIn is null, 60 is stored.
                val expiresIn = response.body()?.expiresIn ?: 60
                val timestamp = System.currentTimeMillis()
                // Whatever accessToken value was read is stored, even null, and the call still
                // returns true.
                AppInfo.setAccessToken(accessToken)
                AppInfo.setTokenTimestamp(timestamp)
                AppInfo.setTokenExpiresIn(expiresIn)

                return true
            } else {
                // A 401 gets a message pointing at the credentials; every other failing code gets
                // the generic message.
                if (response.code() == 401) {
                    val errorMessage =
                        "Wrong client id or client secret. To find the correct values visit http://dashboard.example"
                    logErrorException(errorMessage, HttpException(response))
                } else {
                    logErrorException("Fetching access token failed", HttpException(response))
                }

                return false
            }
        } catch (e: Exception) {
            // Network and parsing errors end here without logging.
            return false
        }
    }

    override suspend fun registerApp(appRegister: AppRegister): Boolean {
        return try {
            val response = shakeApi.registerApp(appRegister)

            if (response.isSuccessful) {
                logDebug("Registered app successfully")
                // Success clears the archived flag and sets registered, in memory and in storage.
                AppInfo.setArchived(false)
                AppInfo.setRegistered(true)
                archivedStorage.save(false)
                registeredStorage.save(true)
                return true
            } else {
                logDebugException("Registering app failed", HttpException(response))

                // A 404 marks the app as both registered and archived; other failure codes leave
                // the flags unchanged.
                if (response.code() == 404) {
                    AppInfo.setArchived(true)
                    AppInfo.setRegistered(true)
                    archivedStorage.save(true)
                    registeredStorage.save(true)
                }

                return false
            }
        } catch (e: Exception) {
            // Exceptions return false and change no flag.
            return false
        }
    }
}
