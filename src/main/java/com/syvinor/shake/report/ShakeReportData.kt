package com.syvinor.shake.report

/**
 * Files the app attaches to a report.
 */
fun interface ShakeReportData {
    fun attachedFiles(): List<ShakeFile>
}
