/*
 * OkHttp interceptor that adds Basic credentials built from username and password.
 */
package io.minovo.openapi.clients.common.auth

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds "Authorization: Basic ..." to requests that carry no Authorization header yet.
 */
class HttpBasicAuth(
    private val username: String,
    private val password: String
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // An Authorization header already on the request is left alone; Credentials.basic encodes
        // username:password in Base64.
        if (request.header("Authorization") == null) {
            request = request.newBuilder()
                .addHeader("Authorization", Credentials.basic(username, password))
                .build()
        }
        return chain.proceed(request)
    }
}
