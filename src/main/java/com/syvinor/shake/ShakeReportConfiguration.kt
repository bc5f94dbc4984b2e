package com.syvinor.shake

import com.syvinor.shake.report.FeedbackType

/**
 * Report settings, read through [Shake.getReportConfiguration]. They can be changed before and
 * after [Shake.start].
 */
class ShakeReportConfiguration {
    var isInvokeShakeOnShakeDeviceEvent = true
    var isShowFloatingReportButton = false
    var isInvokeShakeOnScreenshot = false
    var isInvokeShakeOnRightEdgePan = false

    /**
     * Console logs (Logcat) are added to the activity history only while this is on.
     */
    var isConsoleLogsEnabled = true
    var isSensitiveDataRedactionEnabled = false

    /**
     * The e-mail the new-ticket form starts with; when empty, the form starts with the one last
     * typed there.
     */
    var emailField = ""

    /**
     * Whether the new-ticket form offers the Inspect screen, asks for an e-mail and lets the user
     * pick a feedback type (one of [feedbackTypes]).
     */
    var isEnableInspectScreen = true
    var isEnableEmailField = true
    var isFeedbackTypeEnabled = true

    /**
     * What a silent report (sent by the app without the SDK's screens) carries: a screenshot, a
     * video, the device data and the activity history; and whether the user is told it was sent.
     */
    var screenshot = true
    var video = false
    var blackBoxData = true
    var activityHistoryData = true
    var showReportSentMessage = false

    var feedbackTypes: List<FeedbackType> = listOf(
        FeedbackType(R.drawable.shake_sdk_ic_feedback_type_bug, R.string.shake_sdk_feedback_type_bug, "bug"),
        FeedbackType(R.drawable.shake_sdk_ic_feedback_type_suggestion, R.string.shake_sdk_feedback_type_suggestion, "suggestion"),
        FeedbackType(R.drawable.shake_sdk_ic_feedback_type_question, R.string.shake_sdk_feedback_type_question, "question")
    )
}
