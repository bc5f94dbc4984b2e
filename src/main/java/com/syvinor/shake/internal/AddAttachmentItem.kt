package com.syvinor.shake.internal

/**
 * The "+" tile at the end of the attachments strip.
 */
internal class AddAttachmentItem : ItemKey(id = "add_attachment", sortOrder = 0)
