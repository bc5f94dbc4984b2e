/*
 * Wraps the window callback of each resumed supported activity in a TouchWindowCallback that
 * reports to the touch tracker. install() must be called first to register for lifecycle events.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import com.syvinor.shake.internal.helpers.ActivityCallbacksBase
import com.syvinor.shake.internal.utils.ActivityChecks.isSupported
import java.lang.ref.WeakReference

internal class WindowCallbackInstaller(
    private val application: Application,
    private val touchTracker: TouchTracker
) : ActivityCallbacksBase() {

    fun install() {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        if (isSupported(activity)) {
            val originalWindowCallback = activity.window.callback
            // Skipping callbacks that are already wrapped stops wrappers from stacking when an
            // activity resumes again.
            val isTouchWindowCallback = originalWindowCallback is TouchWindowCallback

            if (!isTouchWindowCallback) {
                // Held weakly so the wrapper does not keep the activity alive.
                val weakActivity = WeakReference(activity)
                val wrappedWindowCallback =
                    TouchWindowCallback(originalWindowCallback, weakActivity, touchTracker)
                activity.window.callback = wrappedWindowCallback
            }
        }
    }
}
