/*
 * A list row with a message, log level and tap callback; it defaults to view type 21 and item id
 * -1.
 */
package com.syvinor.shake.internal

internal class TextActionItem(
    val message: String,
    val logLevel: String,
    val onPressed: () -> Unit,
    itemId: Int = -1,
    override val viewType: Int = 21
) : ListItem(itemId)
