/*
 * Binds a ConsoleLogComponent into a list row, showing its text and forwarding row clicks to the
 * component's onClick callback.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class ConsoleLogViewHolder(itemView: View) : BaseItemViewHolder(itemView) {

    /**
     * Must be assigned before bind runs, or reading it throws.
     */
    lateinit var component: ConsoleLogComponent

    init {
        itemView.findViewById<TextView>(R.id.shake_sdk_console_log_content)
    }

    private val content: TextView = itemView.findViewById(R.id.shake_sdk_console_log_content)

    override fun bind() {
        itemView.setOnSafeClickListener { component.onClick.invoke() }
        content.text = component.text
    }
}
