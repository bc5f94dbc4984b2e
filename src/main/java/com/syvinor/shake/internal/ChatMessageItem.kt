package com.syvinor.shake.internal

/**
 * sent and read are mutable so the message's state can change after it is created.
 */
class ChatMessageItem(
    val text: String = "",
    val time: String = "",
    var sent: Boolean = false,
    var read: Boolean = false,
    sortOrder: Int = -1,
    override val viewType: Int = 13,
) : ListItem(sortOrder)
