/*
 * List entry for a button with a string-resource title, a drawable icon and a press callback;
 * default view type 3.
 */
package com.syvinor.shake.internal

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal class ButtonItem(
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int,
    val onPressed: () -> Unit,
    sortOrder: Int = -1,
    override val viewType: Int = 3,
) : ListItem(sortOrder)
