package com.syvinor.shake.internal

/**
 * isSent and isRead are mutable so the message's state can change after it is created.
 */
internal class ChatMessageItem(
    val text: String = "",
    val time: String = "",
    var isSent: Boolean = false,
    var isRead: Boolean = false,
    sortOrder: Int = -1,
    override val viewType: Int = 13,
) : ListItem(sortOrder)
