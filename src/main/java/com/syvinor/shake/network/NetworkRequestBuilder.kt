/*
 * Collects a request's fields through chained setters and turns them into the SDK's
 * NetworkRequest. Fields left unset stay "", and the time defaults to when the builder was
 * created.
 */
package com.syvinor.shake.network

import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.utils.DateUtils2
import java.util.Date

/**
 * Describes a network request that the app adds to the activity history itself, with
 * [com.syvinor.shake.Shake.insertNetworkRequest].
 */
class NetworkRequestBuilder {
    private var url = ""
    private var method = ""
    private var statusCode = ""
    private var requestBody = ""
    private var responseBody = ""
    /**
     * Taken when the builder is constructed, not at build, unless setTimestamp overrides it.
     */
    private var timestamp = Date()

    /**
     * Each setter overwrites its field and returns this builder, so calls can be chained.
     */
    fun setUrl(url: String): NetworkRequestBuilder = apply { this.url = url }

    fun setMethod(method: String): NetworkRequestBuilder = apply { this.method = method }

    fun setStatusCode(statusCode: String): NetworkRequestBuilder = apply { this.statusCode = statusCode }

    fun setRequestBody(requestBody: String): NetworkRequestBuilder = apply { this.requestBody = requestBody }

    fun setResponseBody(responseBody: String): NetworkRequestBuilder = apply { this.responseBody = responseBody }

    fun setTimestamp(timestamp: Date): NetworkRequestBuilder = apply { this.timestamp = timestamp }

    /**
     * Sets only these five fields and the formatted time. Being internal, it can't be called by
     * the app.
     */
    internal fun build(): NetworkRequest {
        return NetworkRequest(
            url = url,
            method = method,
            statusCode = statusCode,
            requestBody = requestBody,
            responseBody = responseBody,
        ).apply { timestamp = DateUtils2.formatTimestamp(this@NetworkRequestBuilder.timestamp.time) }
    }
}
