package com.syvinor.shake.internal

/**
 * A console log row of the activity history (view type 25).
 */
internal class ConsoleLogComponent(
    val text: String,
    val onClick: () -> Unit,
    sortOrder: Int = -1,
    override val viewType: Int = 25
) : ListItem(sortOrder)
