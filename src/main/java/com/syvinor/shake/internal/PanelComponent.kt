package com.syvinor.shake.internal

/**
 * The panel of buttons on Home (view type 9).
 */
internal class PanelComponent(
    val items: List<PanelItem>,
    sortOrder: Int = -1,
    override val viewType: Int = 9
) : ListItem(sortOrder)
