package com.syvinor.shake.internal

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The activity on screen now (set by ActivityTracker); null between a pause and the next resume.
 */
internal class ScreenProvider {
    @Volatile
    private var currentActivity: WeakReference<Activity>? = null

    fun setCurrentActivity(activity: WeakReference<Activity>?) {
        currentActivity = activity
    }

    fun currentActivity(): WeakReference<Activity>? = currentActivity
}
