/*
 * A list item with view type 6 that holds a label resource id and a press callback.
 */
package com.syvinor.shake.internal

internal class OptionItem(
    val labelResId: Int,
    val onPressed: () -> Unit,
    sortOrder: Int = -1,
    override val viewType: Int = 6
) : ListItem(sortOrder)
