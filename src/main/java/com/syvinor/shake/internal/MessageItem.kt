/*
 * Holds one chat message as a list item with view type 12. Status and the sent, failed and pending
 * flags are mutable and can change after creation.
 */
package com.syvinor.shake.internal

internal class MessageItem(
    val messageId: String = "",
    val text: String = "",
    val time: String = "",
    var status: Int = 0,
    var isSent: Boolean = false,
    var isFailed: Boolean = false,
    var isPending: Boolean = false,
    val onPressed: (String) -> Unit,
    sortOrder: Int = -1,
    override val viewType: Int = 12,
) : ListItem(sortOrder)
