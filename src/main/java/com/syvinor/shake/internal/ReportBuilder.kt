/*
 * Builds a ShakeReport from the live app. generate takes the activity on screen and draws its
 * window into a screenshot file on the main thread. It gathers the activity history and the
 * current user, then fills in device, memory, disk, screen, network and permission details.
 * prepareReport wraps generate for the new-ticket screen and turns missing paths into empty
 * strings.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.StatFs
import android.telephony.TelephonyManager
import com.syvinor.shake.internal.domain.models.ActivityHistory
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.deviceinfo.NetworkType
import com.syvinor.shake.internal.utils.BitmapSaver
import com.syvinor.shake.internal.utils.DateUtils2
import com.syvinor.shake.internal.utils.LogUtils2
import com.syvinor.shake.report.ReportType
import com.syvinor.shake.report.ShakeReportData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

/**
 * Makes reports: the screenshot of the activity on screen, the device and app info, and the
 * activity history up to now.
 */
internal class ReportBuilder(
    private val application: Application,
    private val screenProvider: ScreenProvider,
    private val storageDirectories: StorageDirectories,
    private val activityHistoryProvider: ActivityHistoryProvider,
    private val getUserUseCase: GetUserUseCase
) {

    class PreparedReport(val video: String, val screenshot: String, val report: ShakeReport)

    /**
     * The report the new-ticket screen opens with; [video] and [screenshot] are "" when not taken.
     */
    suspend fun prepareReport(
        takeScreenshot: Boolean,
        isShake: Boolean,
        attachActivityLifecycleInfo: Boolean
    ): PreparedReport {
        /**
         * Video is not asked for here and generate passes a null video path, so the video path is
         * "".
         */
        val generated = generate(takeScreenshot, false, attachActivityLifecycleInfo)
        return PreparedReport(generated.videoPath ?: "", generated.screenshotPath ?: "", generated.report)
    }

    suspend fun generate(
        takeScreenshot: Boolean,
        takeVideo: Boolean,
        attachActivityHistory: Boolean = true,
        reportData: ShakeReportData? = null,
        reportType: ReportType = ReportType.MANUAL
    ): GeneratedReport {
        // The weak reference may be unset or cleared; then no screenshot is taken and currentView
        // is "".
        val activity = screenProvider.currentActivity()?.get()
        val screenshot = if (takeScreenshot && activity != null) takeScreenshot(activity) else null
        // When history is off, the report has no activity history, and the returned
        // GeneratedReport gets an empty ActivityHistory and null log events.
        val history = if (attachActivityHistory) activityHistoryProvider.buildActivityHistory() else null
        val report = ShakeReport().apply {
            this.reportType = reportType
            issueReportedTime = DateUtils2.currentTimestamp()
            activityHistory = history
            currentView = activity?.javaClass?.simpleName ?: ""
            // With no user, metadata and appUserId stay null.
            val user = getUserUseCase.execute()
            metadata = user?.metadata
            appUserId = user?.userId
            // localFiles is replaced only when reportData gives a non-null list, which is copied
            // into a new ArrayList.
            reportData?.attachedFiles()?.let { localFiles = ArrayList(it) }
            fillDeviceInfo(this)
        }
        // No screen recording runs in this build (see ScreenRecordingManager), so there is no video.
        return GeneratedReport(report, screenshot, null, reportData, history ?: ActivityHistory(), history?.logEvents)
    }

    /**
     * Draws the activity's window into a JPEG; null when that fails.
     */
    private suspend fun takeScreenshot(activity: Activity): String? = withContext(Dispatchers.Main) {
        try {
            val root = activity.window.decorView
            // A window not yet laid out has zero size, and Bitmap.createBitmap rejects a zero
            // width or height, so no screenshot is taken.
            if (root.width == 0 || root.height == 0) return@withContext null
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            // Drawing the decor view onto a canvas backed by the bitmap captures what the view
            // hierarchy draws; this runs on the main thread, where views must be touched.
            root.draw(Canvas(bitmap))
            val file = File(storageDirectories.createScreenshotPath())
            // Only the file write moves to the IO dispatcher; the bitmap is recycled after the
            // save returns, so it must not be used past that point.
            withContext(Dispatchers.IO) { BitmapSaver.save(bitmap, file, 90) }
            bitmap.recycle()
            file.absolutePath
        } catch (e: Exception) {
            // Any failure, including one while saving, is logged and the report goes on without a
            // screenshot.
            LogUtils2.logErrorException("Failed to take a screenshot.", e)
            null
        }
    }

    private fun fillDeviceInfo(report: ShakeReport) {
        val packageInfo = packageInfo()
        report.appVersion = packageInfo?.versionName ?: ""
        @Suppress("DEPRECATION")
        report.buildVersion = packageInfo?.versionCode?.toString() ?: ""
        report.device = "${Build.MANUFACTURER} ${Build.MODEL}"
        report.locale = Locale.getDefault().toString()
        report.os = "Android"
        report.osVersion = Build.VERSION.RELEASE
        report.shakeAppVersion = SDK_VERSION

        val memoryInfo = ActivityManager.MemoryInfo()
        (application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
        // Memory sizes are divided by MB, 1048576.0, so 4294967296 bytes gives 4096.0.
        report.availableMemory = memoryInfo.totalMem / MB
        report.usedMemory = (memoryInfo.totalMem - memoryInfo.availMem) / MB

        val stat = StatFs(application.filesDir.absolutePath)
        // MB.toLong() makes these whole-number divisions of the volume holding the app's files
        // directory, so 1572864 bytes gives 1.
        report.availableDiskSpace = stat.totalBytes / MB.toLong()
        report.usedDiskSpace = (stat.totalBytes - stat.availableBytes) / MB.toLong()

        val metrics = application.resources.displayMetrics
        report.screenWidth = metrics.widthPixels
        report.screenHeight = metrics.heightPixels
        report.networkType = networkType()
        report.permissions = permissions(packageInfo)
    }

    /**
     * GET_PERMISSIONS fills in requestedPermissions; if the package cannot be found, the version
     * fields become "" and the permission list is empty.
     */
    private fun packageInfo(): PackageInfo? = try {
        application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_PERMISSIONS)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    private fun permissions(packageInfo: PackageInfo?): List<ShakeReport.Permission> {
        val names = packageInfo?.requestedPermissions ?: return emptyList()
        return names.map {
            // Each requested permission is paired with whether it is granted right now.
            ShakeReport.Permission(it, application.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED)
        }
    }

    /**
     * "wifi", the mobile network's type number, or "" when offline.
     */
    private fun networkType(): String = try {
        val connectivity = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
        // Wi-Fi is checked before cellular, so a network with both transports reports wifi; no
        // active network or any other transport gives "".
        when {
            capabilities == null -> ""
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI.value
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                val telephony = application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Any exception in this block gives "", for example a SecurityException when
                // reading the phone's network type needs a permission the app lacks.
                @Suppress("DEPRECATION")
                telephony.networkType.toString()
            }
            else -> ""
        }
    } catch (e: Exception) {
        ""
    }

    private companion object {
        /**
         * Reported as the report's shakeAppVersion.
         */
        const val SDK_VERSION = "1.0.0"
        /**
         * A Double, so memory divisions keep fractions.
         */
        const val MB = 1024.0 * 1024.0
    }
}
