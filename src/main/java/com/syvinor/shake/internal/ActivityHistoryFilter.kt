package com.syvinor.shake.internal

import androidx.annotation.StringRes

/**
 * One kind of activity history event that the filter sheet shows or hides.
 */
internal class ActivityHistoryFilter(
    val id: Int,
    @StringRes val titleRes: Int,
    val enabled: Boolean
)
