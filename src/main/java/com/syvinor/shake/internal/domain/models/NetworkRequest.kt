package com.syvinor.shake.internal.domain.models

/**
 * A network request of the app. [statusCode] is "n/r" when no response came; [duration] is in
 * milliseconds.
 */
class NetworkRequest(
    val url: String,
    val method: String,
    val statusCode: String,
    val requestBody: String,
    val responseBody: String,
    val duration: Long = 0,
    val requestHeaders: MutableMap<String, String> = LinkedHashMap(),
    val responseHeaders: MutableMap<String, String> = LinkedHashMap()
) : ActivityHistoryEvent(EventType.NETWORK_REQUEST) {
    override fun describe(): String = "$method $url $statusCode (${duration} ms)"
}
