/*
 * Displays a list of ActivityHistoryFilter toggles, one inflated row per filter, and hands each
 * row the current toggle callback so changes reach the owner.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class ToggleAdapter : RecyclerView.Adapter<ToggleItemViewHolder>() {

    private var items: List<ActivityHistoryFilter> = emptyList()
    private var toggleListener: ((ActivityHistoryFilter, Boolean) -> Unit)? = null

    fun setItems(value: List<ActivityHistoryFilter>) {
        items = value
        // Replacing the list rebinds every row, because no per-item diff is computed.
        notifyDataSetChanged()
    }

    fun setOnToggleChangeListener(listener: ((ActivityHistoryFilter, Boolean) -> Unit)?) {
        toggleListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToggleItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.shake_sdk_bottom_sheet_dialog_toggle_item, parent, false)
        return ToggleItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ToggleItemViewHolder, position: Int) {
        // The listener is passed by value at bind time, so a listener set later reaches only rows
        // bound after that, such as after the next setItems.
        holder.bind(items[position], toggleListener)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
