package com.syvinor.shake.internal.domain.models.deviceinfo

/**
 * A network a report can be made on; [value] is its name in the report (a mobile network is
 * named by its type number instead).
 */
internal enum class NetworkType(val value: String) {
    WIFI("wifi")
}
