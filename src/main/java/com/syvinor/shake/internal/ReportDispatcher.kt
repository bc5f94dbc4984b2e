package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ActivityHistory
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.TouchEvent

/**
 * Prepares reports and hands them over to the [ReportManager].
 */
internal class ReportDispatcher(
    private val userInputProcessor: ReportFiller,
    private val touchTracker: TouchTracker,
    private val reportManager: ReportManager
) {

    /**
     * Attaches the tracked touch event to [shakeReport], optionally fills it in with user-provided input
     * and passes it to the report manager.
     */
    fun sendReport(shakeReport: ShakeReport, input: ShakeReportInput? = null) {
        // The touch event is attached before any user input is filled in.
        attachTouchEvent(shakeReport)

        if (input != null) {
            userInputProcessor.fillReport(shakeReport, input)
        }

        reportManager.send(shakeReport, null)
    }

    private fun attachTouchEvent(report: ShakeReport) {
        // Crash reports take the crash touch event and others the last one; nothing is added when
        // there is no event or no activity history.
        if (report.isCrashReport) {
            touchTracker.crashTouchEvent()?.let { event ->
                report.activityHistory?.addTouchEvent(event)
            }
        } else {
            touchTracker.lastTouchEvent()?.let { event ->
                report.activityHistory?.addTouchEvent(event)
            }
        }
    }
}
