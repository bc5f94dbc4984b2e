package io.minovo.openapi.clients.common.auth

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Adds "Authorization: Bearer <token>" from the provider; it runs after [HttpBasicAuth] and takes its place.
 * A 401 answer invalidates the token and the request is sent once more with a fresh one.
 */
class RcBearerAuth(private val provider: AccessTokenProvider) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = provider.getAccessToken()
        if (token.isNullOrEmpty()) {
            return chain.proceed(request)
        }
        val response = chain.proceed(withToken(request, token))
        if (response.code != 401) {
            return response
        }
        provider.invalidateAccessToken()
        val freshToken = provider.getAccessToken()
        if (freshToken.isNullOrEmpty() || freshToken == token) {
            return response
        }
        response.close()
        return chain.proceed(withToken(request, freshToken))
    }

    private fun withToken(request: Request, token: String): Request =
        request.newBuilder().header("Authorization", "Bearer $token").build()
}
