/*
 * OkHttp interceptor that puts an API key on each request, as a query parameter or as a header,
 * depending on location.
 */
package io.minovo.openapi.clients.common.auth

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the API key as a query parameter ("query") or as a header ("header").
 */
class ApiKeyAuth(
    private val location: String,
    private val paramName: String,
    private var apiKey: String = ""
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // Any other location value passes the request through unchanged; addHeader keeps an
        // existing header of the same name.
        if ("query" == location) {
            val url = request.url.newBuilder().addQueryParameter(paramName, apiKey).build()
            request = request.newBuilder().url(url).build()
        } else if ("header" == location) {
            request = request.newBuilder().addHeader(paramName, apiKey).build()
        }
        return chain.proceed(request)
    }
}
