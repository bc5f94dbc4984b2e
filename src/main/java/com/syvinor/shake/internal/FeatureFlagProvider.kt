package com.syvinor.shake.internal

/**
 * Which optional parts of the SDK are on, from the report configuration.
 */
internal class FeatureFlagProvider {
    /**
     * The SDK's screens open and reports are sent only while the app is not archived.
     */
    fun isEnabled(): Boolean = !AppInfo.isArchived()

    /**
     * Nothing is sent while the app is not registered with the server.
     */
    fun isBlocked(): Boolean = !AppInfo.isRegistered()

    /**
     * An archived app records no screen.
     */
    fun shouldDisableRecording(): Boolean = !isEnabled()

    fun isConsoleLogsEnabled(): Boolean = AppInfo.getReportConfiguration().isConsoleLogsEnabled
}
