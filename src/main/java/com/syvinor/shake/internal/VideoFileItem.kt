package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

/**
 * A video tile of the attachments strip; equal to another with the same attachment.
 */
internal class VideoFileItem(
    id: String,
    val attachment: Attachment,
    sortOrder: Int = 2
) : ItemKey(id, sortOrder) {
    override fun equals(other: Any?): Boolean =
        this === other || (other is VideoFileItem && attachment == other.attachment)

    override fun hashCode(): Int = attachment.hashCode()
}
