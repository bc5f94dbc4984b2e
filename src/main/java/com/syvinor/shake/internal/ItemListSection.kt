/*
 * Describes a list section of ItemKey entries with optional callbacks; items is mutable so the
 * section can take a new list.
 */
package com.syvinor.shake.internal

internal class ItemListSection(
    var items: List<ItemKey>,
    val onAction: (() -> Unit)?,
    val onItemRemoved: ((Int) -> Unit)?,
    val onItemMoved: ((Int) -> Unit)?,
    val onItemSelected: ((Int) -> Unit)?,
    val onItemClick: ((Int) -> Unit)?,
    sortOrder: Int = -1,
    override val viewType: Int = 4
) : ListItem(sortOrder)
