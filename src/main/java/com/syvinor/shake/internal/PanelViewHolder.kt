/*
 * Binds a panel row by filling a nested RecyclerView with the panel component's buttons through a
 * new PanelButtonAdapter on each bind.
 */
package com.syvinor.shake.internal

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class PanelViewHolder(itemView: View) : BaseItemViewHolder(itemView) {

    /**
     * Must be assigned before bind runs, or reading it throws.
     */
    lateinit var component: PanelComponent
    /**
     * Created once per holder and reattached on every bind.
     */
    private val layoutManager = LinearLayoutManager(itemView.context)

    override fun bind() {
        val adapter = PanelButtonAdapter()
        adapter.setItems(component.items)

        itemView.findViewById<RecyclerView>(R.id.shake_sdk_recycler_panel).apply {
            layoutManager = this@PanelViewHolder.layoutManager
            this.adapter = adapter
            // Keeps the inner list out of nested scrolling with the outer list.
            this.isNestedScrollingEnabled = false
            this.clipToOutline = true
        }
    }
}
