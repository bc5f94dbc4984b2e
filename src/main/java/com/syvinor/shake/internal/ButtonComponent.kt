package com.syvinor.shake.internal

import androidx.annotation.StringRes

/**
 * A full-width button row (view type 5).
 */
internal class ButtonComponent(
    @StringRes val titleRes: Int,
    val onPressed: () -> Unit,
    sortOrder: Int = -1,
    override val viewType: Int = 5
) : ListItem(sortOrder)
