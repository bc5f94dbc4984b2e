/*
 * Binds a TextActionItem to a log row, showing its message and log level and routing row clicks to
 * the item's onPressed callback.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class CustomLogViewHolder(itemView: View) : BaseItemViewHolder(itemView) {

    private val logContentView = itemView.findViewById<TextView>(R.id.shake_sdk_custom_log_content)
    private val warningView = itemView.findViewById<TextView>(R.id.shake_sdk_custom_log_warning)
    internal lateinit var component: TextActionItem

    override fun bind() {

        // The listener is registered again on each bind, so a recycled row calls the current
        // component's callback.
        itemView.setOnSafeClickListener {
            component.onPressed.invoke()
        }

        logContentView.text = component.message
        warningView.text = component.logLevel
    }

}
