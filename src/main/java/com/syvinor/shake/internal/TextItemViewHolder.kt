/*
 * Shows a text item, preferring the string resource when titleRes is set and falling back to the
 * plain text otherwise.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R

internal class TextItemViewHolder(itemView: View) :
    BaseItemViewHolder(itemView) {

    lateinit var component: TextItem
    private val textView: TextView = itemView.findViewById(R.id.shake_sdk_text_view)

    override fun bind() {
        val text = if (component.titleRes != null) {
            itemView.context.getString(component.titleRes!!)
        } else {
            component.text
        }
        textView.text = text
    }

}
