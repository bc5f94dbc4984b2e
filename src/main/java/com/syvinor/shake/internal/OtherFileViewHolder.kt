package com.syvinor.shake.internal

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.utils.setOnSafeClickListener

/**
 * A tile of the attachments strip for a file that is neither an image nor a video: its name and
 * extension. A tap on the tile and on its ✕ give the tile's position.
 */
internal class OtherFileViewHolder(
    itemView: View,
    onOtherClick: ((Int) -> Unit)?,
    onRemoveClick: ((Int) -> Unit)?
) : RecyclerView.ViewHolder(itemView) {

    private val nameView: TextView = itemView.findViewById(R.id.shake_sdk_file_name)
    private val extensionView: TextView = itemView.findViewById(R.id.shake_sdk_file_extension)
    private val removeButton: RelativeLayout = itemView.findViewById(R.id.shake_sdk_remove_file)

    init {
        itemView.setOnSafeClickListener { onOtherClick?.invoke(adapterPosition) }
        removeButton.setOnSafeClickListener { onRemoveClick?.invoke(adapterPosition) }
    }

    fun bind(attachment: Attachment) {
        nameView.text = attachment.fileName
        extensionView.text = attachment.extension.uppercase()
    }
}
