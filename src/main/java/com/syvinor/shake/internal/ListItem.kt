package com.syvinor.shake.internal

/**
 * A row of one of the SDK's lists. [viewType] picks the row's layout and holder; [sortOrder]
 * tells rows of the same type apart when a list is updated.
 */
internal abstract class ListItem(val sortOrder: Int) {
    abstract val viewType: Int
}
