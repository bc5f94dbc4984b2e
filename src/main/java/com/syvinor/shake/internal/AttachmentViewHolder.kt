/*
 * Shows an attachment's image as a list item and reports taps by adapter position. A tap anywhere
 * on the item calls onRemoveClick, while a tap on the remove_file view calls onPreviewClick.
 * Either callback may be null, in which case that tap does nothing. bind decodes the attachment's
 * editing file into a bitmap on every call.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.utils.FileUtils
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class AttachmentViewHolder(
    itemView: View,
    private val onRemoveClick: ((Int) -> Unit)?,
    private val onPreviewClick: ((Int) -> Unit)?
) :
    RecyclerView.ViewHolder(itemView) {

    private val imagePreview: ImageView = itemView.findViewById(R.id.shake_sdk_image_preview)
    private val removeButton: RelativeLayout = itemView.findViewById(R.id.shake_sdk_remove_file)

    init {
        itemView.setOnSafeClickListener {
            // adapterPosition is RecyclerView.NO_POSITION (-1) if the holder is not currently
            // bound to a position.
            onRemoveClick?.invoke(adapterPosition)
        }
        removeButton.setOnSafeClickListener {
            onPreviewClick?.invoke(adapterPosition)
        }
        imagePreview.apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
        }
    }

    fun bind(attachment: Attachment) {
        val imageBitmap = FileUtils.decodeBitmap(attachment.editingFile)
        imagePreview.setImageBitmap(imageBitmap)
    }
}
