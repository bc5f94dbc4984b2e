package com.syvinor.shake.internal

/**
 * The rows a list screen shows, in order.
 */
internal class ActivityHistoryScreenState {
    val items: MutableList<ListItem> = ArrayList()

    val components: MutableList<ListItem>
        get() = items
}
