/*
 * Shows one attachment as a looping video preview in a RecyclerView row and passes row and
 * remove-button taps to the adapter as positions. bindAttachment only sets the video path.
 * Playback starts from the layout-change listener set up in init, so the preview plays once the
 * row is laid out after binding. Failures from setVideoPath or start() are swallowed, which leaves
 * the preview not playing.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.utils.setOnSafeClickListener
import com.syvinor.shake.internal.view.ScalingVideoView

internal class AttachmentViewHolder2(
    itemView: View,
    onItemClick: ((Int) -> Unit)?,
    onRemoveClick: ((Int) -> Unit)?
) : RecyclerView.ViewHolder(itemView) {

    private val removeButton: RelativeLayout =
        itemView.findViewById(R.id.shake_sdk_remove_file)
    private val videoPreview: ScalingVideoView =
        itemView.findViewById(R.id.shake_sdk_video_preview)

    init {
        // The position is read when the tap happens, not at bind time, so it follows any later
        // move of the row.
        itemView.setOnSafeClickListener { onItemClick?.invoke(adapterPosition) }

        removeButton.setOnSafeClickListener { onRemoveClick?.invoke(adapterPosition) }

        videoPreview.setOnPreparedListener { mp -> mp.isLooping = true }

        videoPreview.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            playVideo()
        }
    }

    fun bindAttachment(attachment: Attachment) {
        try {
            videoPreview.setVideoPath(attachment.editingFile)
        } catch (exc: Exception) {
            // no-op
        }
    }

    private fun playVideo() {
        try {
            videoPreview.start()
        } catch (exc: Exception) {
            // no-op
        }
    }

}
