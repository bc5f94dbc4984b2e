package com.syvinor.shake.internal.helpers

import android.app.Activity
import android.app.Application
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Foreground and background of the app.
 */
internal interface BackgroundListener {
    fun onForeground()

    fun onBackground()
}

/**
 * Tells its listeners when the app comes to the foreground (its first activity starts) and when
 * it goes to the background (its last started activity stops).
 */
internal class BackgroundObserver(private val application: Application) : ActivityCallbacksBase() {
    private val listeners = CopyOnWriteArrayList<BackgroundListener>()
    private var startedActivities = 0
    private var observing = false

    fun addListener(listener: BackgroundListener) {
        listeners.add(listener)
    }

    fun observe() {
        if (observing) return
        observing = true
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        if (startedActivities == 1) {
            listeners.forEach { it.onForeground() }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedActivities == 0) return
        startedActivities--
        if (startedActivities == 0) {
            listeners.forEach { it.onBackground() }
        }
    }
}
