/*
 * List row with an editable title and a press callback; view type defaults to 23.
 */
package com.syvinor.shake.internal

internal class ActionItem(
    var title: String,
    val onPressed: () -> Unit,
    spacing: Int = -1,
    override val viewType: Int = 23,
) : ListItem(spacing)
