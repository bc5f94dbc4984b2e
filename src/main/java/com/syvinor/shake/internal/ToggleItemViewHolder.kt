/*
 * Binds one filter's title and switch state and passes each user change of the switch, with its
 * filter, to listener.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

/**
 * A filter of the activity history with its switch.
 */
internal class ToggleItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title: TextView = itemView.findViewById(R.id.shake_sdk_toggle_title)
    private val toggle: CompoundButton = itemView.findViewById(R.id.shake_sdk_toggle_switch)

    fun bind(filter: ActivityHistoryFilter, listener: ((ActivityHistoryFilter, Boolean) -> Unit)?) {
        title.setText(filter.titleRes)
        // The listener is removed first, so setting a recycled row's state does not fire the
        // previous filter's callback.
        toggle.setOnCheckedChangeListener(null)
        toggle.isChecked = filter.enabled
        toggle.setOnCheckedChangeListener { _, isChecked -> listener?.invoke(filter, isChecked) }
        // A tap on the row flips the switch, which then fires the listener as a direct switch tap
        // would.
        itemView.setOnClickListener { toggle.toggle() }
    }
}
