/*
 * Opens the Shake screen from three entry points: the home screen, a new ticket with given media
 * and report, or a ticket whose report is built asynchronously. Each path authenticates first,
 * returns if the feature flag is off, resets state, fills the shared InvocationData, then starts
 * ShakeActivity from the current activity with a screen number extra.
 */
package com.syvinor.shake.internal

import android.content.Intent
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.shake.recording.ScreenRecordingManager
import com.syvinor.shake.ui.ShakeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ShakeController(
    private val screenProvider: ScreenProvider,
    private val featureFlagProvider: FeatureFlagProvider,
    private val touchTracker: TouchTracker,
    private val screenRecordingManager: ScreenRecordingManager,
    private val invocationData: InvocationData,
    private val reportBuilder: ReportBuilder,
    private val authenticateUseCase: AuthenticateAppUseCase,
) {

    private var listener: InvokeManager? = null
    /**
     * prepareReport builds its report on this Default-dispatcher scope, off the caller's thread.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    fun openShakeHome() {
        authenticateUseCase.execute()
        if (!featureFlagProvider.isEnabled()) return
        resetState()
        stopScreenRecording()
        // Clearing all three fields keeps media from an earlier invocation out of the home screen.
        invocationData.video = null
        invocationData.screenshot = null
        invocationData.report = null
        startShakeActivity(0)
    }

    fun openNewTicket(screenshot: String, video: String, report: ShakeReport) {
        authenticateUseCase.execute()
        if (!featureFlagProvider.isEnabled()) return
        resetState()
        stopScreenRecording()
        invocationData.video = video
        invocationData.screenshot = screenshot
        invocationData.report = report
        startShakeActivity(1)
    }

    fun prepareReport(
        takeScreenshot: Boolean,
        isShake: Boolean,
        attachActivityLifecycleInfo: Boolean
    ) {
        authenticateUseCase.execute()
        if (!featureFlagProvider.isEnabled()) return
        resetState()
        // InvocationData is filled with the built result before startShakeActivity is called.
        scope.launch {
            val result = reportBuilder.prepareReport(
                takeScreenshot,
                isShake,
                attachActivityLifecycleInfo
            )
            invocationData.video = result.video
            invocationData.screenshot = result.screenshot
            invocationData.report = result.report
            startShakeActivity(1)
        }
    }

    fun setListener(listener: InvokeManager?) {
        this.listener = listener
    }

    /**
     * Updates [AppInfo], notifies the listener
     * and clears touches in [TouchTracker].
     */
    fun resetState() {
        AppInfo.setShakeOpen(true)
        // The listener is optional, and a null listener is skipped.
        listener?.onInvoked()
        touchTracker.clearTouches()
    }

    /**
     * Stops the screen recording.
     */
    fun stopScreenRecording() {
        screenRecordingManager.stopRecording(null)
    }

    /**
     * Nothing starts when there is no current activity or its weak reference was cleared; screen
     * and ticketId go out as the shakeScreen and ticketId extras.
     */
    private fun startShakeActivity(screen: Int, ticketId: String? = "") {
        val reference = screenProvider.currentActivity()
        val activity = reference?.get()
        if (activity != null) {
            val intent = Intent(activity, ShakeActivity::class.java)
            intent.putExtra("shakeScreen", screen)
            intent.putExtra("ticketId", ticketId)
            activity.startActivity(intent)
        }
    }
}
