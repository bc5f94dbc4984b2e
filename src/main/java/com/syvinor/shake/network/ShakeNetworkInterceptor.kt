package com.syvinor.shake.network

import com.syvinor.shake.internal.NetworkTracker
import com.syvinor.shake.internal.ServiceLocator
import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.utils.DateUtils2
import com.syvinor.shake.internal.utils.LogUtils2
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import java.io.IOException

/**
 * Adds each request of an OkHttp client to the activity history, as an application or a network
 * interceptor. Bodies are kept only when they are text, up to [MAX_BODY_SIZE] bytes; neither body
 * is consumed. A request that gets no response is kept with the status "n/r". Before Shake starts,
 * requests just go through.
 */
class ShakeNetworkInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val networkTracker = ServiceLocator.networkTracker() ?: return chain.proceed(request)

        val timestamp = DateUtils2.currentTimestamp()
        val start = System.currentTimeMillis()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            record(networkTracker, request, null, timestamp, System.currentTimeMillis() - start)
            throw e
        }
        record(networkTracker, request, response, timestamp, System.currentTimeMillis() - start)
        return response
    }

    private fun record(
        networkTracker: NetworkTracker,
        request: Request,
        response: Response?,
        timestamp: String,
        duration: Long
    ) {
        try {
            val networkRequest = NetworkRequest(
                url = request.url.toString(),
                method = request.method,
                statusCode = response?.code?.toString() ?: "n/r",
                requestBody = requestBodyText(request),
                responseBody = response?.let { responseBodyText(it) } ?: "",
                duration = duration,
                requestHeaders = headerMap(request.headers),
                responseHeaders = response?.let { headerMap(it.headers) } ?: LinkedHashMap()
            )
            networkRequest.timestamp = timestamp
            networkTracker.add(networkRequest)
        } catch (e: Exception) {
            LogUtils2.logDebugException("Failed to record network request.", e)
        }
    }

    private fun requestBodyText(request: Request): String {
        val body = request.body ?: return ""
        if (body.isOneShot() || body.isDuplex() || !isText(body.contentType())) return ""
        val buffer = Buffer()
        body.writeTo(buffer)
        return buffer.readUtf8(minOf(buffer.size, MAX_BODY_SIZE))
    }

    private fun responseBodyText(response: Response): String {
        val body = response.body ?: return ""
        // A compressed body (seen by a network interceptor) is not text.
        val encoding = response.header("Content-Encoding")
        if (!isText(body.contentType()) || (encoding != null && !encoding.equals("identity", true))) {
            return ""
        }
        return response.peekBody(MAX_BODY_SIZE).string()
    }

    private fun isText(contentType: MediaType?): Boolean {
        if (contentType == null) return false
        val subtype = contentType.subtype.lowercase()
        return contentType.type == "text" || subtype.contains("json") || subtype.contains("xml") ||
            subtype == "x-www-form-urlencoded"
    }

    /**
     * Names in lowercase; the values of a repeated header joined with ", ".
     */
    private fun headerMap(headers: Headers): MutableMap<String, String> {
        val map = LinkedHashMap<String, String>()
        for ((name, values) in headers.toMultimap()) {
            map[name] = values.joinToString(", ")
        }
        return map
    }

    private companion object {
        const val MAX_BODY_SIZE = 256 * 1024L
    }
}
