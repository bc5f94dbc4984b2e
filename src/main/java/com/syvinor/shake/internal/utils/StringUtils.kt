package com.syvinor.shake.internal.utils

internal object StringUtils {
    /**
     * True for a non-empty string of digits only.
     */
    fun isNumeric(value: String): Boolean = value.isNotEmpty() && value.all { it.isDigit() }
}

/**
 * The short name of an Android permission, e.g. "android.permission.ACCESS_FINE_LOCATION" gives
 * "access fine location".
 */
internal fun mapToPrettifiedName(permission: String): String =
    permission.substringAfterLast('.').lowercase().replace('_', ' ')
