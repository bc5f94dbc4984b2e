/*
 * Binds a ButtonComponent row: the button's text comes from its string resource, and a click runs
 * onPressed.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.Button
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class ButtonComponentViewHolder(itemView: View) : BaseItemViewHolder(itemView) {
    /**
     * The adapter must set this before bind, or reading it throws.
     */
    lateinit var component: ButtonComponent

    private val button: Button = itemView.findViewById(R.id.shake_sdk_component_button)

    override fun bind() {
        button.setText(component.titleRes)
        button.setOnSafeClickListener { component.onPressed() }
    }
}
