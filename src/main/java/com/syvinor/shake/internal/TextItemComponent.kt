/*
 * Tappable text list item with view type 20 and sort order -1 by default.
 */
package com.syvinor.shake.internal

internal class TextItemComponent(
    val title: String,
    val onPressed: () -> Unit,
    sortOrder: Int = -1,
    override val viewType: Int = 20,
) : ListItem(sortOrder)
