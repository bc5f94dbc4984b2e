/*
 * Binds an action item row: it shows the title and calls onPressed through setOnSafeClickListener.
 * The lateinit component must be assigned before bind.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class UserItemViewHolder(itemView: View) :
    BaseItemViewHolder(itemView) {

    lateinit var component: ActionItem

    private val contentView: TextView = itemView.findViewById(R.id.shake_sdk_user_view_content)

    override fun bind() {
        itemView.setOnSafeClickListener {
            component.onPressed()
        }
        contentView.text = component.title
    }
}
