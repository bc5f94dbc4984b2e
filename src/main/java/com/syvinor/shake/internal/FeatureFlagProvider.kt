package com.syvinor.shake.internal

/**
 * Which optional parts of the SDK are on, from the report configuration.
 */
internal class FeatureFlagProvider {
    fun isConsoleLogsEnabled(): Boolean = AppInfo.getReportConfiguration().isConsoleLogsEnabled
}
