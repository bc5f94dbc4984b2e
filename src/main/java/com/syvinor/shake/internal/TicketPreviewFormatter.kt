/*
 * Turns a ShakeReport into a pretty-printed JSON object of device and app details for a ticket
 * preview. execute builds a map through toLogInfo and serializes it with Gson. Each key is a
 * localized label, and each value comes from one private text helper. The map from mutableMapOf
 * keeps insertion order, so the JSON fields appear in the order toLogInfo writes them. Labels and
 * fallback texts come from the Context's string resources, and the network line defers to the
 * NetworkTypeDescriber.
 */
package com.syvinor.shake.internal

import android.content.Context
import com.google.gson.GsonBuilder
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.deviceinfo.NetworkType
import com.syvinor.shake.internal.utils.mapToPrettifiedName
import java.util.Locale
import kotlin.math.roundToInt

internal class TicketPreviewFormatter(
    private val context: Context,
    private val networkMapper: NetworkTypeDescriber
) : UseCase<TicketPreviewFormatter.Params, String>() {

    data class Params(val shakeReport: ShakeReport)

    override fun execute(params: Params?): String {
        // without a report the preview stays empty
        val shakeReport = params?.shakeReport ?: return ""
        /**
         * Gson writes the string map as a flat JSON object with one field per label.
         */
        return GsonBuilder()
            .setPrettyPrinting()
            .create()
            .toJson(toLogInfo(shakeReport))
    }

    private fun toLogInfo(shakeReport: ShakeReport): Map<String, String> {
        // If two labels resolve to the same localized text, the later put overwrites the earlier
        // value.
        val data = mutableMapOf<String, String>()
        data[context.getString(R.string.shake_sdk_inspect_ticket_os)] = osText(shakeReport)
        data[context.getString(R.string.shake_sdk_inspect_ticket_app_version)] =
            appVersionText(shakeReport)
        data[context.getString(R.string.shake_sdk_inspect_ticket_device)] = deviceText(shakeReport)
        data[context.getString(R.string.shake_sdk_inspect_ticket_locale)] = localeText(shakeReport)
        data[context.getString(R.string.shake_sdk_inspect_ticket_used_memory)] =
            usedMemoryText(shakeReport)
        data[context.getString(R.string.shake_sdk_inspect_ticket_used_storage)] =
            usedStorageText(shakeReport)
        data[context.getString(R.string.shake_sdk_inspect_ticket_resolution)] =
            resolutionText(shakeReport)
        data[context.getString(R.string.shake_sdk_inspect_ticket_network)] = networkText(shakeReport)
        data[context.getString(R.string.shake_sdk_inspect_ticket_current_view)] =
            currentViewText(shakeReport)
        data[context.getString(R.string.shake_sdk_inspect_ticket_granted_permissions)] =
            grantedPermissionsText(shakeReport)
        data[context.getString(R.string.shake_sdk_inspect_ticket_shake_sdk_version)] =
            shakeSdkVersionText(shakeReport)
        return data
    }

    private fun appVersionText(shakeReport: ShakeReport): String {
        return context.getString(
            R.string.shake_sdk_inspect_ticket_app_version_placeholder,
            shakeReport.appVersion,
            shakeReport.buildVersion
        )
    }

    private fun deviceText(shakeReport: ShakeReport): String {
        return shakeReport.device ?: context.getString(R.string.shake_sdk_inspect_ticket_unknown)
    }

    private fun localeText(shakeReport: ShakeReport): String {
        // A locale such as en_US becomes en-US; a null locale falls back to the localized unknown
        // text.
        return shakeReport.locale?.replace("_", "-")
            ?: context.getString(R.string.shake_sdk_inspect_ticket_unknown)
    }

    private fun usedMemoryText(shakeReport: ShakeReport): String {
        // The percentage is used over available times 100, rounded, so 512 and 2048 give 25. A
        // zero available value makes the division yield infinity or NaN, and roundToInt throws on
        // NaN.
        val usedMemoryPercentage = (shakeReport.usedMemory / shakeReport.availableMemory * 100)
            .roundToInt()
        val availableMemory = shakeReport.usedMemory
        val totalMemory = shakeReport.availableMemory
        // Both amounts are truncated to Int before formatting, so 511.9 shows as 511.
        return context.getString(
            R.string.shake_sdk_inspect_ticket_used_memory_placeholder,
            usedMemoryPercentage,
            availableMemory.toInt(),
            totalMemory.toInt()
        )
    }

    private fun networkText(shakeReport: ShakeReport): String {
        val networkTypeValue = networkMapper.describeNetworkType(shakeReport.networkType)

        // A non-null description from networkMapper wins and is shown with the cellular text
        // before any Wi-Fi check. Otherwise a lowercased type equal to NetworkType.WIFI.value
        // gives the Wi-Fi text, and anything else reads as offline.
        return when {
            networkTypeValue != null -> context.getString(R.string.shake_sdk_inspect_ticket_network_cellular_placeholder, networkTypeValue)
            shakeReport.networkType.lowercase() == NetworkType.WIFI.value -> context.getString(R.string.shake_sdk_inspect_ticket_network_wifi_placeholder)
            else -> context.getString(R.string.shake_sdk_inspect_ticket_network_offline)
        }
    }

    private fun osText(shakeReport: ShakeReport): String {
        return context.getString(
            R.string.shake_sdk_inspect_ticket_os_placeholder,
            shakeReport.os,
            shakeReport.osVersion
        )
    }

    private fun grantedPermissionsText(shakeReport: ShakeReport): String {
        // capitalize the first letter of the joined list
        return shakeReport.permissions.filter {
            // Only granted permissions are kept; with none granted the result is an empty string.
            it.isGranted
        }.joinToString(", ") {
            mapToPrettifiedName(it.name)
        }.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
    }

    private fun resolutionText(shakeReport: ShakeReport): String {
        // Height is passed before width, so the placeholder's argument order decides how the
        // resolution reads.
        return context.getString(
            R.string.shake_sdk_inspect_ticket_resolution_placeholder,
            shakeReport.screenHeight,
            shakeReport.screenWidth
        )
    }

    private fun shakeSdkVersionText(shakeReport: ShakeReport): String {
        return shakeReport.shakeAppVersion
            ?: context.getString(R.string.shake_sdk_inspect_ticket_unknown)
    }

    private fun usedStorageText(shakeReport: ShakeReport): String {
        // Unlike memory, the percentage is truncated, not rounded: 300 used of 1000 gives 30, and
        // 2 of 3 gives 66. A zero available value makes the Double division give infinity or NaN,
        // which toInt turns into Int.MAX_VALUE or 0.
        val usedSpacePercentage = (shakeReport.usedDiskSpace.toDouble() /
                shakeReport.availableDiskSpace * 100).toInt()
        // Both amounts are divided by 1024 as floats, so 1536 becomes 1.5.
        val usedSpace = shakeReport.usedDiskSpace / 1024f
        val availableSpace = shakeReport.availableDiskSpace / 1024f

        return context.getString(
            R.string.shake_sdk_inspect_ticket_used_storage_placeholder,
            usedSpacePercentage,
            usedSpace,
            availableSpace
        )
    }

    private fun currentViewText(shakeReport: ShakeReport): String {
        // Returned as is, with no unknown fallback, unlike the device and SDK version lines.
        return shakeReport.currentView
    }
}
