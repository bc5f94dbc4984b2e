/*
 * Builds and uploads an automatic report without user interaction, optionally confirming it with a
 * dialog. sendSilentReport checks the configuration and feature flags on the caller's thread, then
 * launches the work on an IO coroutine where a mutex serializes reports. Inside, attachments from
 * the screenshot and video data are merged, the report builder generates the report, and its
 * fields are trimmed to match the configuration. uploadReport turns the callback-based
 * ReportManager into a suspend call, and the sent dialog is shown on the main thread only after a
 * successful upload, when requested.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.ShakeReportConfiguration
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.shake.recording.ScreenRecordingManager
import com.syvinor.shake.internal.utils.LogUtils2 as LogUtils
import com.syvinor.shake.report.ReportType
import com.syvinor.shake.report.ShakeFile
import com.syvinor.shake.report.ShakeReportData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class SilentReportSender(
    private val screenProvider: ScreenProvider,
    private val featureFlagProvider: FeatureFlagProvider,
    private val reportManager: ReportManager,
    private val lifecycleObserver: ShakePromptController,
    private val shakeReportGenerator: ReportBuilder,
    private val screenRecordingManager: ScreenRecordingManager,
) {

    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Serializes whole report pipelines, so two quick calls generate and upload one after the
     * other instead of interleaving on the IO pool.
     */
    private val mutex = Mutex()

    fun sendSilentReport(
        reportTitle: String,
        screenshotData: ShakeReportData?,
        videoData: ShakeReportData?,
        configuration: ShakeReportConfiguration?
    ) {
        // A null configuration means no report is sent at all, and the call returns without
        // logging.
        if (configuration == null) {
            return
        }

        // Gating happens before launching, so blocked or disabled states never start a coroutine.
        if (featureFlagProvider.isBlocked() || !featureFlagProvider.isEnabled()) {
            return
        }

        coroutineScope.launch {
            mutex.withLock {
                val shakeFiles = buildAttachments(screenshotData, videoData)

                val screenshot = configuration.screenshot
                val video = configuration.video

                val shakeInvocationData = shakeReportGenerator.generate(
                    screenshot,
                    video,
                    true,
                    shakeFiles,
                    ReportType.AUTOMATIC
                )

                // Checked after generation, so recording is switched off even when the report
                // comes back null just below.
                val forceStopRecording = featureFlagProvider.shouldDisableRecording()
                if (forceStopRecording) {
                    screenRecordingManager.disable(true)
                }

                // A null report ends this pipeline quietly, with no upload and no log.
                val report = shakeInvocationData.report ?: return@withLock
                report.setTitle(reportTitle)

                // Local media paths are set only for the media types the configuration asks for;
                // the same flags were passed to generate above.
                if (configuration.screenshot) {
                    report.setLocalScreenshot(shakeInvocationData.screenshotPath)
                }

                if (configuration.video) {
                    report.setLocalVideo(shakeInvocationData.videoPath)
                }

                // Black box and activity history data are cleared on the report when not wanted,
                // so they are left out of the upload.
                if (!configuration.blackBoxData) {
                    report.setBlackBox(null)
                }

                if (!configuration.activityHistoryData) {
                    report.setActivityHistory(null)
                }

                val success = uploadReport(report)

                if (!success) {
                    LogUtils.logWarn("Failed uploading silent report")
                    return@withLock
                }

                if (configuration.showReportSentMessage) {
                    // With no current activity the confirmation is skipped, although the report
                    // has already been uploaded.
                    val currentActivity = screenProvider.currentActivity()?.get() ?: return@withLock

                    // Show report sent message dialog
                    withContext(Dispatchers.Main) {
                        lifecycleObserver.showTicketSentDialog(currentActivity)
                    }
                }
            }
        }
    }

    // Joins the attached files of both report data objects
    private fun buildAttachments(
        screenshot: ShakeReportData?,
        video: ShakeReportData?
    ): ShakeReportData {
        // Either argument may be null and then adds nothing, so two nulls give an empty list; two
        // screenshot files plus one video file give three entries, screenshots first.
        val screenshotFiles = screenshot?.attachedFiles()
        val videoFiles = video?.attachedFiles()

        val attachments = mutableListOf<ShakeFile>()
        if (screenshotFiles != null) {
            attachments.addAll(screenshotFiles)
        }
        if (videoFiles != null) {
            attachments.addAll(videoFiles)
        }

        // The lambda captures the merged list and returns it as the report data's files.
        return ShakeReportData { attachments }
    }

    /**
     * Suspends until ReportManager calls back, resuming with true on success and false on failure;
     * if neither callback fires, this coroutine and the mutex it holds stay suspended.
     */
    private suspend fun uploadReport(report: ShakeReport): Boolean = suspendCoroutine { cont ->
        reportManager.send(report, object : ReportCallback {
            override fun onSuccess() {
                cont.resume(true)
            }

            override fun onFailure() {
                cont.resume(false)
            }
        })
    }
}
