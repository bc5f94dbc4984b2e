package com.syvinor.shake.report

enum class ReportType {
    /** Sent by the user from the new ticket screen. */
    MANUAL,

    /** Sent silently by the app. */
    AUTOMATIC,

    /** Sent after a crash. */
    CRASH;

    companion object {
        @JvmStatic
        fun isFeedbackReport(type: ReportType): Boolean = type == MANUAL || type == AUTOMATIC

        @JvmStatic
        fun isCrashReport(type: ReportType): Boolean = type == CRASH
    }
}
