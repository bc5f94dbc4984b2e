/*
 * Diffs ItemKey lists for ListAdapter. Items match when their ids are equal. For image, video and
 * other-file pairs of the same class, contents match when the attachments are equal. Every other
 * pair counts as unchanged.
 */
package com.syvinor.shake.internal

import androidx.recyclerview.widget.DiffUtil

internal class FilesDiffCallback : DiffUtil.ItemCallback<ItemKey>() {
    override fun areItemsTheSame(oldItem: ItemKey, newItem: ItemKey): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ItemKey, newItem: ItemKey): Boolean {
        return when {
            (oldItem is FilesImageItem && newItem is FilesImageItem) -> {
                oldItem.attachment == newItem.attachment
            }
            (oldItem is VideoFileItem && newItem is VideoFileItem) -> {
                oldItem.attachment == newItem.attachment
            }
            (oldItem is AttachmentItem && newItem is AttachmentItem) -> {
                oldItem.attachment == newItem.attachment
            }
            else -> {
                // Covers the add button and same-id pairs of differing classes, which are
                // therefore not rebound.
                true
            }
        }
    }

    override fun getChangePayload(oldItem: ItemKey, newItem: ItemKey): Any? {
        return when {
            (oldItem is FilesImageItem && newItem is FilesImageItem) -> {
                // The new attachment becomes the payload that FilesAdapter's three-argument
                // onBindViewHolder applies without a full rebind.
                newItem.attachment
            }
            (oldItem is VideoFileItem && newItem is VideoFileItem) -> {
                newItem.attachment
            }
            (oldItem is AttachmentItem && newItem is AttachmentItem) -> {
                newItem.attachment
            }
            else -> {
                super.getChangePayload(oldItem, newItem)
            }
        }
    }

}
