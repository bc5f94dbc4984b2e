/*
 * Creates and binds RecyclerView holders for a mixed list of components, picking the layout and
 * holder class from the integer view type each item reports.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class ComponentAdapter : BaseComponentAdapter() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Each view type maps to one layout; for example, type 8 inflates the ticket item layout
        // into a TicketListItemViewHolder. Any type not listed throws, so a new component type
        // needs a branch here and in onBindViewHolder.
        return when (viewType) {
            3 -> LogoViewHolder(layoutInflater.inflate(R.layout.shake_sdk_component_logo, parent, false))
            0 -> TextItemViewHolder(layoutInflater.inflate(R.layout.shake_sdk_component_text, parent, false))
            11 -> HeadingViewHolder(layoutInflater.inflate(R.layout.shake_sdk_component_heading, parent, false))
            9 -> PanelViewHolder(layoutInflater.inflate(R.layout.shake_sdk_component_panel, parent, false))

            8 -> TicketListItemViewHolder(layoutInflater.inflate(R.layout.shake_sdk_component_ticket_item, parent, false))
            10 -> TicketViewHolder(layoutInflater.inflate(R.layout.shake_sdk_component_pending_item, parent, false))

            else -> throw RuntimeException("Component not found")
        }
    }

    override fun onBindViewHolder(
        holder: BaseItemViewHolder,
        position: Int,
    ) {
        // The item at the position is cast to the class its view type implies and assigned before
        // bind. An item whose viewType does not match its class fails with a ClassCastException.
        // Types without a branch are not bound.
        when (holder.itemViewType) {
            // Type 3 pairs the logo holder with a ButtonItem.
            3 -> {
                (holder as LogoViewHolder).component = getItem(position) as ButtonItem
                holder.bind()
            }

            9 -> {
                (holder as PanelViewHolder).component = getItem(position) as PanelComponent
                holder.bind()
            }

            0 -> {
                (holder as TextItemViewHolder).component = getItem(position) as TextItem
                holder.bind()
            }

            11 -> {
                (holder as HeadingViewHolder).component = getItem(position) as HeadingComponent
                holder.bind()
            }

            8 -> {
                (holder as TicketListItemViewHolder).component = getItem(position) as TicketListItem
                holder.bind()
            }

            10 -> {
                (holder as TicketViewHolder).component = getItem(position) as TextListItem
                holder.bind()
            }
        }
    }
}
