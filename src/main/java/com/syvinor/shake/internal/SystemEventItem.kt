package com.syvinor.shake.internal

/**
 * A system event row of the activity history (view type 24).
 */
internal class SystemEventItem(
    val text: String,
    val onPressed: () -> Unit,
    sortOrder: Int = -1,
    override val viewType: Int = 24
) : ListItem(sortOrder)
