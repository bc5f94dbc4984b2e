/*
 * Fills a heading TextView from a HeadingComponent on bind.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R

internal class HeadingViewHolder(itemView: View) : BaseItemViewHolder(itemView) {

    lateinit var component: HeadingComponent
    private val heading: TextView = itemView.findViewById(R.id.shake_sdk_text_heading)

    override fun bind() {
        // A string resource id wins over plain text, and text is used only when textRes is null.
        val headingText = if (component.textRes != null) {
            itemView.context.getString(component.textRes!!)
        } else {
            component.text
        }
        heading.text = headingText
    }

}
