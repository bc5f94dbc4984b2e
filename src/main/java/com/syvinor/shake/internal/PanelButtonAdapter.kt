/*
 * Shows a list of panel buttons; each row is inflated from the same layout and bound to the
 * PanelItem at its position.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class PanelButtonAdapter : RecyclerView.Adapter<ButtonViewHolder>() {
    private var items: List<PanelItem> = emptyList()

    /**
     * The given list is stored as is and every row is redrawn, since no per-item change is
     * reported; an empty list clears the panel.
     */
    fun setItems(items: List<PanelItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ButtonViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ButtonViewHolder(
            layoutInflater.inflate(
                R.layout.shake_sdk_item_panel_button,
                parent,
                false,
            ),
        )
    }

    override fun onBindViewHolder(
        holder: ButtonViewHolder,
        position: Int,
    ) {
        holder.bind(items[position])
    }
}
