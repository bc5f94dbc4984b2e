/*
 * Binds a PanelItem to a button row: a tap anywhere on the row runs the item's onPressed callback
 * through a safe-click listener, and the item's prefix, icon and title fill the row's three views.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class ButtonViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: PanelItem) {
        itemView.setOnSafeClickListener {
            item.onPressed.invoke()
        }

        val image = itemView.findViewById<ImageView>(R.id.shake_sdk_panel_button_image)
        val title = itemView.findViewById<TextView>(R.id.shake_sdk_panel_button_title)
        val activityNum = itemView.findViewById<TextView>(R.id.shake_sdk_panel_activity_number)

        activityNum.text = item.prefix

        // A resource id of zero means none was given, so the view is left as it is rather than
        // set.
        if (item.icon != 0) {
            image.setImageResource(item.icon)
        }

        if (item.title != 0) {
            title.setText(item.title)
        }
    }
}
