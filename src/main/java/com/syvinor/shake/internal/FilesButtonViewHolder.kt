/*
 * Binds the add-files tile, so that a tap anywhere on its item view runs the given callback
 * through the safe-click helper.
 */
package com.syvinor.shake.internal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.internal.utils.setOnSafeClickListener

/**
 * The "+" tile of the attachments strip.
 */
internal class FilesButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(onClick: (() -> Unit)?) {
        // With a null callback the tile stays clickable but does nothing.
        itemView.setOnSafeClickListener { onClick?.invoke() }
    }
}
