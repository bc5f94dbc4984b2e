package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.AppRegister

internal interface AuthRepository {
    /**
     * Fetches a client credentials token into AppInfo; false when it was refused or failed.
     */
    suspend fun fetchAccessToken(clientId: String, clientSecret: String): Boolean

    suspend fun registerApp(appRegister: AppRegister): Boolean
}
