/*
 * One panel entry: icon and title resource ids, a prefix and a tap action.
 */
package com.syvinor.shake.internal

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal data class PanelItem(
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
    val prefix: String,
    val onPressed: () -> Unit
)
