/*
 * Binds a logo row from a ButtonItem, setting its icon and title resources and a click listener
 * that calls the item's onPressed.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class LogoViewHolder(itemView: View) : BaseItemViewHolder(itemView) {

    /**
     * Must be assigned before bind runs, or the lateinit access throws.
     */
    lateinit var component: ButtonItem

    override fun bind() {
        itemView.setOnSafeClickListener {
            component.onPressed()
        }

        val logoImageView = itemView.findViewById<ImageView>(R.id.shake_sdk_image_logo)
        val logoTextView = itemView.findViewById<TextView>(R.id.shake_sdk_text_logo)
        logoImageView.setImageResource(component.iconRes)
        logoTextView.text = itemView.context.getText(component.titleRes)
    }

}
