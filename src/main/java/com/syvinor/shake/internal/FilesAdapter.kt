/*
 * Shows attachment items and an add button in a RecyclerView, picking layout and holder by each
 * item's sortOrder. Image, video and other-file holders receive their click callbacks when they
 * are created, so those callbacks must be set before items are submitted. When FilesDiffCallback
 * supplies an Attachment payload, only the attachment is rebound.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment

internal class FilesAdapter : ListAdapter<ItemKey, RecyclerView.ViewHolder>(FilesDiffCallback()) {

    /**
     * Read on every bind of the add button, so a later change takes effect at the next bind.
     */
    var onButtonClick: (() -> Unit)? = null
    /**
     * This and the three callbacks below are captured when a holder is created. Reassigning them
     * does not reach holders that already exist.
     */
    var onItemClick: ((Int) -> Unit)? = null
    var onImageClick: ((Int) -> Unit)? = null
    var onVideoClick: ((Int) -> Unit)? = null
    var onOtherClick: ((Int) -> Unit)? = null

    /**
     * sortOrder serves as the view type, so it must be 0 to 3. For example, an item with sortOrder
     * 2 gets the video layout and holder.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).sortOrder

    // View types: 0 add button, 1 image, 2 video, 3 other file
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.shake_sdk_item_file_button, parent, false
                )
                FilesButtonViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.shake_sdk_item_file_image, parent, false
                )
                AttachmentViewHolder(view, onImageClick, onItemClick)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.shake_sdk_item_file_video, parent, false
                )
                AttachmentViewHolder2(view, onVideoClick, onItemClick)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.shake_sdk_item_file_other, parent,
                    false
                )
                OtherFileViewHolder(view, onOtherClick, onItemClick)
            }
            else -> {
                // Reached by any item whose sortOrder is outside 0 to 3.
                throw RuntimeException("Cannot recognize item type.")
            }
        }
    }

    /**
     * The casts assume the item class matches its view type: a FilesImageItem for 1, a
     * VideoFileItem for 2, an AttachmentItem for 3. A mismatch throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                (holder as FilesButtonViewHolder).bind(onButtonClick)
            }
            1 -> (holder as AttachmentViewHolder).bind((getItem(position) as FilesImageItem).attachment)
            2 -> (holder as AttachmentViewHolder2).bindAttachment(
                (getItem(
                    position
                ) as VideoFileItem).attachment
            )
            3 -> (holder as OtherFileViewHolder).bind((getItem(position) as AttachmentItem).attachment)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>,
    ) {
        // With no payload, super performs a full bind through the two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the first payload is used. If it is not an Attachment, the method returns
            // without rebinding. An add-button holder given a payload is left unchanged.
            if (holder.itemViewType == 1) {
                (holder as AttachmentViewHolder).bind((payloads[0] as? Attachment ?: return))
            }

            if (holder.itemViewType == 2) {
                (holder as AttachmentViewHolder2).bindAttachment(
                    (payloads[0] as? Attachment ?: return)
                )
            }

            if (holder.itemViewType == 3) {
                (holder as OtherFileViewHolder).bind(
                    (payloads[0] as? Attachment ?: return)
                )
            }
        }
    }
}
