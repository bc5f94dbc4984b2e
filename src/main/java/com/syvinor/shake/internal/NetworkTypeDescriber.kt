/*
 * Turns a numeric network type code, given as a string, into a readable radio technology name, or
 * a localized unknown label for codes outside the table.
 */
package com.syvinor.shake.internal

import android.content.Context
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.StringUtils

internal class NetworkTypeDescriber(private val context: Context) {

    fun describeNetworkType(networkType: String): String? {
        // When StringUtils.isNumeric rejects the input, the result is null rather than the unknown
        // label, so callers see two outcomes: null for text that is not a number, and the resource
        // string for numbers missing from the table such as 0 or 19.
        if (!StringUtils.isNumeric(networkType))
            return null

        return when (networkType.toInt()) {
            1 -> "GPRS"
            2 -> "EDGE"
            3 -> "UMTS"
            4 -> "CDMA"
            5 -> "EVDO revision 0"
            6 -> "EVDO revision A"
            7 -> "1xRTT"
            8 -> "HSDPA"
            9 -> "HSUPA"
            10 -> "HSPA"
            11 -> "iDen"
            12 -> "EVDO revision B"
            13 -> "LTE"
            14 -> "eHRPD"
            15 -> "HSPAP"
            16 -> "GSM"
            17 -> "TD_SCDMA"
            18 -> "IWLAN"
            20 -> "NR"
            else -> context.getString(R.string.shake_sdk_inspect_ticket_unknown)
        }
    }
}
