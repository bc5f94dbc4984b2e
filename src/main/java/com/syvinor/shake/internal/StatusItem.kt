/*
 * List entry for a status row with a badge count, progress and a press callback; default view type
 * 18.
 */
package com.syvinor.shake.internal

internal class StatusItem(
    val title: String,
    val statusCode: String,
    val badgeCount: Int,
    val progress: Float,
    val onPressed: () -> Unit,
    sortOrder: Int = -1,
    override val viewType: Int = 18
) : ListItem(sortOrder)
