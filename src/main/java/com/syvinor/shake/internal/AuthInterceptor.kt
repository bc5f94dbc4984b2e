/*
 * Adds a Bearer access token from AppInfo to every request. On a 401 reply it closes that reply,
 * runs the authentication use case, and sends the request once more, reading the token again.
 */
package com.syvinor.shake.internal

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class AuthInterceptor(private val onUnauthorized: AuthenticateAppUseCase?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(buildAuthorizedRequest(chain))

        if (!response.isSuccessful && response.code == 401) {
            // Closes the first response before the chain is called again. The retry's result is
            // returned as it is, even if it is another 401.
            response.close()
            onUnauthorized?.execute(null)
            return chain.proceed(buildAuthorizedRequest(chain))
        }

        return response
    }

    private fun buildAuthorizedRequest(chain: Interceptor.Chain): Request {
        return chain.request().newBuilder()
            .addHeader("Authorization", "Bearer ${AppInfo.getAccessToken()}")
            .build()
    }
}
