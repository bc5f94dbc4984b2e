/*
 * Inflates the logo layout into this frame layout and makes its root open a link when clicked.
 * Every constructor calls setupView after the superclass constructor, so the view is set up the
 * same way whether it is built in code or from XML.
 */
package com.syvinor.shake.internal.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.ActivityChecks
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class LogoView : FrameLayout {

    constructor(context: Context) : super(context) {
        setupView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupView(context)
    }

    private fun setupView(context: Context) {
        // With this view passed as the root, the layout is attached as children and the returned
        // view is this frame layout, so the findViewById calls search the inflated children.
        val view = inflate(context, R.layout.shake_sdk_component_logo, this)

        val appLink = view.findViewById<View>(R.id.shake_sdk_view_root)
        appLink.setOnSafeClickListener {
            val url = context.getString(R.string.shake_sdk_logo_link)
            ActivityChecks.openLink(context, url)
        }

        val logoText = view.findViewById<TextView>(R.id.shake_sdk_text_logo)
        // getText rather than getString keeps any styling spans in the string resource.
        logoText.text = logoText.context.getText(R.string.shake_sdk_logo_text)
    }
}
