/*
 * Shows the title text of a notification row and forwards taps to the component's callback. The
 * component must be set before bind, and each rebind replaces the click listener.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class NotificationTextViewHolder(
    itemView: View,
) : BaseItemViewHolder(itemView) {
    lateinit var component: TextItemComponent
    private val contentView: TextView = itemView.findViewById(R.id.shake_sdk_notification_content)

    override fun bind() {
        itemView.setOnSafeClickListener {
            component.onPressed()
        }

        contentView.text = component.title
    }
}
