/*
 * Keeps the screen provider pointed at the resumed activity once registerCallbacks has registered
 * this object with the application.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import com.syvinor.shake.internal.helpers.ActivityCallbacksBase
import java.lang.ref.WeakReference

internal class ActivityTracker(
    private val application: Application,
    private val screenProvider: ScreenProvider
) : ActivityCallbacksBase() {

    fun registerCallbacks() {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        screenProvider.setCurrentActivity(WeakReference(activity))
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        // Pausing clears the reference, so no activity is current between a pause and the next
        // resume.
        screenProvider.setCurrentActivity(null)
    }
}
