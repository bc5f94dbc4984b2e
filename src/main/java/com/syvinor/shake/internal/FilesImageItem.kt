/*
 * Wraps an attachment as a keyed list item with an id and a sort order.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

internal class FilesImageItem(
    id: String,
    val attachment: Attachment,
    sortOrder: Int = 1
) : ItemKey(
    id = id,
    sortOrder = sortOrder
) {
    /**
     * Equality and hashCode use only the attachment, so items with different ids but equal
     * attachments compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FilesImageItem

        if (attachment != other.attachment) return false

        return true
    }

    override fun hashCode(): Int {
        val result = attachment.hashCode()
        return result
    }
}
