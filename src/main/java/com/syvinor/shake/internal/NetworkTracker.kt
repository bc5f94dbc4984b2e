package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.utils.LogUtils2
import com.syvinor.shake.privacy.NetworkRequestEditor
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the app's network requests for the activity history, as the app's filter left them.
 */
internal class NetworkTracker {
    val networkRequests: MutableList<NetworkRequest> = CopyOnWriteArrayList()

    /**
     * A request that the filter drops (null), or that it fails on, is not kept.
     */
    fun add(networkRequest: NetworkRequest) {
        val filter = AppInfo.getNetworkRequestsFilter()
        val filtered = try {
            if (filter == null) networkRequest else filter.filter(NetworkRequestEditor(networkRequest))?.request
        } catch (e: Exception) {
            LogUtils2.logErrorException("Network requests filter failed.", e)
            null
        }
        if (filtered != null) {
            networkRequests.add(filtered)
        }
    }
}
