/*
 * List row holding picker options, the selected index and a press callback; view type defaults to
 * 2.
 */
package com.syvinor.shake.internal

internal class PickerSection(
    val sectionId: Int,
    val items: List<PickerItem>,
    var selectedIndex: Int,
    val onPressed: () -> Unit,
    spacing: Int = -1,
    override val viewType: Int = 2,
) : ListItem(spacing)
