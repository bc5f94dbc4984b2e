/*
 * Once registerCallbacks has hooked it into the application's activity callbacks, it records an
 * event named by the activity's simple class name each time an activity accepted by ActivityChecks
 * resumes.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import com.syvinor.shake.internal.domain.models.ActivityEvent
import com.syvinor.shake.internal.helpers.ActivityCallbacksBase
import com.syvinor.shake.internal.utils.ActivityChecks
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps, for the activity history, each app screen that came to the top.
 */
internal class ActivityEventsManager(
    private val application: Application
) : ActivityCallbacksBase() {

    /**
     * A copy-on-write list lets other threads read or iterate the events while the main thread
     * adds to them, without a lock.
     */
    val activityEvents: MutableList<ActivityEvent> = CopyOnWriteArrayList()

    fun registerCallbacks() {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        if (ActivityChecks.isSupported(activity)) {
            activityEvents.add(ActivityEvent(activity.javaClass.simpleName))
        }
    }
}
