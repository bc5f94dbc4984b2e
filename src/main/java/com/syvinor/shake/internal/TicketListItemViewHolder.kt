/*
 * Fills one row from component, which must be assigned before bind runs, or the lateinit read
 * throws. Each bind sets every view and the click listener again, so a recycled row keeps nothing
 * from its previous ticket.
 */
package com.syvinor.shake.internal

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import coil.load
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener

/**
 * A ticket on Home: its title (bold while it has unread messages), channel, time and screenshot;
 * a tap opens its chat.
 */
internal class TicketListItemViewHolder(itemView: View) : BaseItemViewHolder(itemView) {
    lateinit var component: TicketListItem

    private val titleView: TextView = itemView.findViewById(R.id.shake_sdk_ticket_title)
    private val subtitleView: TextView = itemView.findViewById(R.id.shake_sdk_ticket_subtitle)
    private val timeView: TextView = itemView.findViewById(R.id.shake_sdk_ticket_time)
    private val screenshotView: ImageView = itemView.findViewById(R.id.shake_sdk_ticket_screenshot)
    private val unreadView: View = itemView.findViewById(R.id.shake_sdk_ticket_unread)
    /**
     * Both labels are read once per holder, not on each bind.
     */
    private val nowLabel: String = itemView.context.getString(R.string.shake_sdk_interval_now)
    private val noDescriptionLabel: String = itemView.context.getString(R.string.shake_sdk_home_no_description)

    override fun bind() {
        val item = component
        // item is captured here, so a later change to component does not change which ticket this
        // click opens.
        itemView.setOnSafeClickListener { item.onPressed(item.ticketId) }
        titleView.text = item.title.ifEmpty { noDescriptionLabel }
        // selected is the ticket's read state.
        titleView.setTypeface(null, if (item.selected) Typeface.NORMAL else Typeface.BOLD)
        unreadView.visibility = if (item.selected) View.GONE else View.VISIBLE
        subtitleView.text = item.subtitle
        // TimeCalculator returns the literal "Now" under a minute, which is swapped for the
        // localized label; values such as "5m" or "3d" are shown as they are.
        timeView.text = if (item.time == "Now") nowLabel else item.time
        // In Coil, placeholder shows while loading, error after a failed load, and fallback when
        // detail is null.
        screenshotView.load(item.detail) {
            placeholder(R.drawable.shake_sdk_ic_placeholder_empty_screenshot)
            error(R.drawable.shake_sdk_ic_placeholder_empty_screenshot)
            fallback(R.drawable.shake_sdk_ic_placeholder_empty_screenshot)
        }
    }
}
