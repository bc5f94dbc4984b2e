package com.syvinor.shake.internal

internal class TextListItem(
    private var title: String,
    private var time: String,
    private var subtitle: String?,
    sortOrder: Int = (title + time).hashCode() + 1,
    private val spacing: Int = 10
) : ListItem(sortOrder = sortOrder) {
    override fun getSpacing(): Int {
        return spacing
    }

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
