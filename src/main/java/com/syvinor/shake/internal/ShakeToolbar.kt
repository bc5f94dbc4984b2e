/*
 * Looks up the shared toolbar views by id under root and wires their clicks in the constructor, so
 * root's layout must already hold the toolbar include. The navigator is a function called on each
 * click, not a stored object, so a null result at click time makes that click do nothing.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.MaterialToolbar
import com.syvinor.shake.R

/**
 * The toolbar of the SDK's screens (the shake_sdk_toolbar include): back goes to the previous
 * screen, the close item closes the SDK; a badge tells of unread tickets.
 */
internal class ShakeToolbar(root: View, title: CharSequence?, navigator: () -> HomeNavigator?) {
    private val toolbarRoot: FrameLayout = root.findViewById(R.id.shake_sdk_toolbar_root)
    val toolbar: MaterialToolbar = toolbarRoot.findViewById(R.id.shake_sdk_toolbar)
    val title: TextView = toolbarRoot.findViewById(R.id.shake_sdk_toolbar_title)
    private val badge: ImageView = toolbarRoot.findViewById(R.id.shake_sdk_toolbar_badge)

    init {
        val context = root.context
        val backIcon = ContextCompat.getDrawable(context, R.drawable.shake_sdk_ic_back)
        // getDrawable may return null; the toolbar then shows no navigation icon.
        backIcon?.setTint(ContextCompat.getColor(context, R.color.shake_sdk_icon_color_primary))
        toolbar.navigationIcon = backIcon
        toolbar.setNavigationOnClickListener { navigator()?.goBack() }
        // If the menu has no close item, no listener is set. Returning true marks the click as
        // handled.
        toolbar.menu.findItem(R.id.shake_sdk_action_close)?.setOnMenuItemClickListener {
            navigator()?.closeShake()
            true
        }
        this.title.text = title
    }

    fun setBadgeVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden badge takes no space.
        badge.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
