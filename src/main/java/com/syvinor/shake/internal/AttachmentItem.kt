/*
 * Wraps an Attachment as a list item key whose equality and hash depend only on the attachment,
 * with sort order 3 by default.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

internal class AttachmentItem(
    id: String,
    val attachment: Attachment,
    sortOrder: Int = 3,
) : ItemKey(id, sortOrder) {
    /**
     * Two items with different ids but equal attachments compare equal, which matches hashCode
     * below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as AttachmentItem

        if (attachment != other.attachment) return false

        return true
    }

    override fun hashCode(): Int = attachment.hashCode()
}
