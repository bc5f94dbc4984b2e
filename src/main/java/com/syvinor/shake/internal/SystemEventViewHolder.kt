/*
 * Shows a system event's text in a row and runs the event's onPressed action when the row is
 * tapped. component must be assigned before bind() is called, or accessing the lateinit property
 * throws.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class SystemEventViewHolder(itemView: View) : BaseItemViewHolder(itemView) {

    private val contentView: TextView =
        itemView.findViewById(R.id.shake_sdk_system_event_content)

    lateinit var component: SystemEventItem

    override fun bind() {
        itemView.setOnSafeClickListener {
            component.onPressed.invoke()
        }

        contentView.text = component.text
    }

}
