package com.syvinor.shake.internal

/**
 * Told whether a report reached the server.
 */
internal interface ReportCallback {
    fun onSuccess()

    fun onFailure()
}
