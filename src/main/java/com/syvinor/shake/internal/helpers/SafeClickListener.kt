package com.syvinor.shake.internal.helpers

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores a click coming less than half a second after the one it took, so
 * a double tap acts once.
 */
internal class SafeClickListener(
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime: Long? = null

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        if (last != null && now - last < 500) return
        lastClickTime = now
        onSafeClick(v)
    }
}
