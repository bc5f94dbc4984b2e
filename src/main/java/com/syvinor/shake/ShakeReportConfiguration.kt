package com.syvinor.shake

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
}
