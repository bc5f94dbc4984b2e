package com.syvinor.shake.privacy

import com.syvinor.shake.internal.domain.models.NetworkRequest

/**
 * The part of a recorded network request that a [NetworkRequestsFilter] may change. Changes are
 * made on the request itself.
 */
class NetworkRequestEditor internal constructor(internal val request: NetworkRequest) {

    /**
     * Request headers by lowercase name; values of a repeated header are joined with ", ".
     */
    val requestHeaders: MutableMap<String, String>
        get() = request.requestHeaders
}
