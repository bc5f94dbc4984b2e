/*
 * Binds a network traffic row from a StatusItem. It sets the title and status code text, one text
 * color for both, and the status code size in sp, plus a click listener that calls onPressed.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class NetworkTrafficViewHolder(itemView: View, private val context: Context) :
    BaseItemViewHolder(itemView) {

    /**
     * Both text views are looked up once when the holder is built, not on each bind.
     */
    private val contentView: TextView =
        itemView.findViewById(R.id.shake_sdk_network_traffic_content)
    private val statusCodeView: TextView =
        itemView.findViewById(R.id.shake_sdk_network_traffic_status_code)


    /**
     * Must be set before bind, or the lateinit access throws.
     */
    lateinit var component: StatusItem

    override fun bind() {

        itemView.setOnSafeClickListener {
            component.onPressed()
        }

        contentView.text = (component.title)
        statusCodeView.text = (component.statusCode)
        // badgeCount is read as a color resource id, and progress is read as a text size in sp.
        contentView.setTextColor(ContextCompat.getColor(context, component.badgeCount))
        statusCodeView.setTextColor(ContextCompat.getColor(context, component.badgeCount))
        statusCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, component.progress)

    }
}
