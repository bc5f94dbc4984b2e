/*
 * Picker option data: id, drawable icon, title as text or string resource, and tag.
 */
package com.syvinor.shake.internal

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal data class PickerItem(
    var id: Int = 0,
    @DrawableRes var icon: Int = 0,
    var title: String? = null,
    @StringRes
    var titleRes: Int = 0,
    var tag: String = "",
)
