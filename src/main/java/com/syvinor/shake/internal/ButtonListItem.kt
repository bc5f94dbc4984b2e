/*
 * Holds a button row's text, drawable icon and press callback, exposed through getters, with view
 * type 17 and a default sort order of -1.
 */
package com.syvinor.shake.internal

import androidx.annotation.DrawableRes

internal class ButtonListItem(
    private var message: String,
    @DrawableRes private val iconRes: Int,
    private val onPressed: () -> Unit,
    sortOrder: Int = -1,
    override val viewType: Int = 17
) : ListItem(sortOrder = sortOrder) {

    fun getIconRes(): Int {
        return iconRes
    }

    fun getMessage(): String {
        return message
    }

    fun getOnPressed(): () -> Unit {
        return onPressed
    }
}
