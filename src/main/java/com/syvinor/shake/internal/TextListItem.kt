/*
 * Holds a text row's title, time and optional subtitle with view type 10. The default sort order
 * is the hash of title plus time, plus one.
 */
package com.syvinor.shake.internal

internal class TextListItem(
    private var title: String,
    private var time: String,
    private var subtitle: String?,
    sortOrder: Int = (title + time).hashCode() + 1,
    override val viewType: Int = 10
) : ListItem(sortOrder = sortOrder) {

    fun getSubtitle(): String? {
        return subtitle
    }

    fun getTime(): String {
        return time
    }

    fun getTitle(): String {
        return title
    }
}
