package com.syvinor.shake.internal

import androidx.annotation.StringRes

/**
 * A heading row (view type 11): the text of [textRes], or [text] when it is null.
 */
internal class HeadingComponent(
    @StringRes val textRes: Int? = null,
    val text: String = "",
    sortOrder: Int = -1,
    override val viewType: Int = 11
) : ListItem(sortOrder)
