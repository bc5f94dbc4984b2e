/*
 * Binds a tappable option row whose label comes from the string resource id on the OptionItem.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class OptionViewHolder(
    itemView: View,
) : BaseItemViewHolder(itemView) {
    lateinit var component: OptionItem

    override fun bind() {
        // Clips child drawing to the view's outline, such as a rounded background; the text view
        // is looked up again on every bind.
        itemView.clipToOutline = true
        itemView.setOnSafeClickListener {
            component.onPressed()
        }

        val optionTextView: TextView = itemView.findViewById(R.id.shake_sdk_option_text)
        optionTextView.text = itemView.context.getText(component.labelResId)
    }
}
