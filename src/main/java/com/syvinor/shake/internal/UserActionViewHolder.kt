/*
 * Binds a user-action row: the component's message and icon go into the text and image views, and
 * a click runs the component's press callback.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class UserActionViewHolder(itemView: View) : BaseItemViewHolder(itemView) {

    lateinit var component: ButtonListItem

    private val contentView: TextView = itemView.findViewById(R.id.shake_sdk_user_actions_content)
    private var iconView: ImageView = itemView.findViewById(R.id.shake_sdk_user_actions_icon)

    override fun bind() {
        // Component and callback are read at click time, so a component reassigned after bind is
        // the one invoked.
        itemView.setOnSafeClickListener { component.getOnPressed()() }
        contentView.text = component.getMessage()
        iconView.setImageResource(component.getIconRes())
    }
}
