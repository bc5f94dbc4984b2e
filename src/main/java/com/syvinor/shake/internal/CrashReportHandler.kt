/*
 * On each supported activity start, checks for a saved crash report. Depending on a feature flag,
 * it either shows a cancelable bottom-sheet dialog or sends the report directly. A saved crash
 * video is merged once, and its path is cached in localVideoPath until the report is opened or
 * sent. The dialog reference also serves as the showing flag for isDialogShowing. Any exception in
 * this flow is logged and swallowed, so it does not propagate out of onActivityStarted.
 */
package com.syvinor.shake.internal

import android.app.Activity
import com.syvinor.shake.R
import com.syvinor.shake.internal.helpers.ActivityCallbacksBase
import com.syvinor.shake.internal.shake.recording.ScreenRecordingMerger
import com.syvinor.shake.internal.utils.ActivityChecks
import com.syvinor.shake.internal.utils.FileUtils
import com.syvinor.shake.internal.utils.LogUtils2

internal class CrashReportHandler(
    private val crashProvider: CrashProvider,
    private val screenRecordingMerger: ScreenRecordingMerger,
    private val featureFlagProvider: FeatureFlagProvider,
    private val invocationLifecycleObserver: ShakePromptController,
    private val shakeReportOpener: ShakeController,
    private val shakeReportSender: ReportDispatcher,
) : ActivityCallbacksBase() {

    private var localVideoPath: String? = null
    private var crashDialog: BottomSheetDialogView? = null

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        try {
            if (!ActivityChecks.isSupported(activity)) {
                return
            }
            if (!crashProvider.hasCrashReport()) {
                return
            }
            // Checking localVideoPath for null keeps the merge from running again on later
            // activity starts while a report is still pending. The path is kept only if the file
            // exists after merging.
            if (crashProvider.hasCrashVideo() && localVideoPath == null) {
                val crashVideoPath = crashProvider.getCrashVideoFile().absolutePath
                screenRecordingMerger.merge(crashVideoPath)
                if (FileUtils.fileExists(crashVideoPath)) {
                    localVideoPath = crashVideoPath
                }
            }

            if (featureFlagProvider.isCrashDialogEnabled()) {
                showCrashDialog(activity)
            } else {
                sendCrashReport()
            }
        } catch (e: Exception) {
            LogUtils2.logDebug("Failed to handle saved crash.")
        }
    }

    private fun showCrashDialog(activity: Activity) {
        // Dismisses any earlier dialog first, so starting another activity does not stack a second
        // crash dialog.
        crashDialog?.dismissAndClear()
        // The dismiss action opens the report for editing and the cancel action sends it
        // unchanged. Both then tell the prompt controller that the dialog closed.
        crashDialog = BottomSheetDialogView(
            imageRes = R.drawable.shake_sdk_ic_crash_detected,
            title = activity.getString(R.string.shake_sdk_dialog_crash_title),
            message = activity.getString(R.string.shake_sdk_dialog_crash_message),
            confirmText = activity.getString(R.string.shake_sdk_dialog_crash_button),
            onDismissAction = {
                openCrashReport()
                invocationLifecycleObserver.onCrashDialogClosed(activity)
            },
            onCancelAction = {
                sendCrashReport()
                invocationLifecycleObserver.onCrashDialogClosed(activity)
            },
            isCancelable = true,
        )
        crashDialog?.attachTo(activity)?.show()
    }

    private fun openCrashReport() {
        // If no report is available, localVideoPath and crashDialog are left unchanged.
        crashProvider.getCrashReport()?.let {
            // The screenshot path is saved before the report's own paths are blanked, so the files
            // travel to openReport separately rather than inside the report.
            val screenshotTmpPathForRemovalOnDismiss = it.localScreenshot
            it.localVideo = ""
            it.localScreenshot = ""
            shakeReportOpener.openReport(
                screenshotTmpPathForRemovalOnDismiss ?: "",
                localVideoPath ?: "",
                it
            )
            // Resetting both fields lets the next crash start a fresh merge and makes
            // isDialogShowing return false.
            localVideoPath = null
            crashDialog = null
        }
    }

    private fun sendCrashReport() {
        crashProvider.getCrashReport()?.let {
            // Unlike openCrashReport, this attaches the merged video path to the report itself
            // before sending.
            it.localVideo = localVideoPath
            shakeReportSender.sendReport(it)
            localVideoPath = null
            crashDialog = null
        }
    }

    fun isDialogShowing() = crashDialog != null
}
