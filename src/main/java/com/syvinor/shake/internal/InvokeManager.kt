package com.syvinor.shake.internal

/**
 * Told each time the SDK's screens are opened.
 */
internal fun interface InvokeManager {
    fun onInvoked()
}
