/*
 * Adapter for a list sheet. Assigning items replaces the whole list and redraws every row. Each
 * bound row shows its item's icon and text and passes that item to the click callback.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener

/**
 * The rows of a list sheet: an icon and a text each; a tap hands the row's item to [onItemClicked].
 */
internal class ListDialogAdapter : RecyclerView.Adapter<ListDialogAdapter.ItemViewHolder>() {

    var onItemClicked: ((ListDialogItem) -> Unit)? = null

    var items: List<ListDialogItem> = emptyList()
        set(value) {
            field = value
            // Every assignment redraws all rows, even when the new list equals the old one.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shake_sdk_item_list_dialog, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.icon)
        holder.text.text = item.text
        // The callback is read at tap time, so setting onItemClicked after binding still takes
        // effect; while it is null, taps do nothing.
        holder.itemView.setOnSafeClickListener { onItemClicked?.invoke(item) }
    }

    override fun getItemCount(): Int = items.size

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.shake_sdk_list_item_icon)
        val text: TextView = itemView.findViewById(R.id.shake_sdk_list_item_text)
    }
}
