/*
 * Registers itself for the application's component callbacks and appends a SystemEvent to a shared
 * list for each orientation switch and each low-memory call; nothing is recorded until
 * registerCallbacks runs.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import com.syvinor.shake.internal.domain.models.SystemEvent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps, for the activity history, the device events the app is told of: orientation changes and
 * low memory.
 */
internal class SystemEventsManager(
    private val application: Application
) : ComponentCallbacks {

    /**
     * A copy-on-write list lets readers iterate a snapshot while callbacks append.
     */
    val systemEvents: MutableList<SystemEvent> = CopyOnWriteArrayList()

    private var orientation = application.resources.configuration.orientation

    fun registerCallbacks() {
        application.registerComponentCallbacks(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Other configuration changes, such as locale, also arrive here but add nothing. Any
        // orientation other than landscape, undefined included, is named portrait.
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation
            val name = if (orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait"
            systemEvents.add(SystemEvent("Orientation changed to $name"))
        }
    }

    override fun onLowMemory() {
        systemEvents.add(SystemEvent("Low memory"))
    }
}
