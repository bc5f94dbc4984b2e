package com.syvinor.shake.internal

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/**
 * Base of the adapters of [ListItem] rows: the view type is the item's. A screen state rebuilds
 * every row, so rows are rebound on each update, except an input row (its field keeps what the
 * user types) and a file strip whose files did not change; a file strip with other files gets them
 * as a payload.
 */
internal abstract class BaseComponentAdapter : ListAdapter<ListItem, BaseItemViewHolder>(DiffCallback()) {

    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    private class DiffCallback : DiffUtil.ItemCallback<ListItem>() {
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
            oldItem.viewType == newItem.viewType && oldItem.sortOrder == newItem.sortOrder &&
                    (oldItem !is TextInputItem || newItem !is TextInputItem || oldItem.itemId == newItem.itemId)

        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = when {
            oldItem is TextInputItem && newItem is TextInputItem -> oldItem.enabled == newItem.enabled
            oldItem is ItemListSection && newItem is ItemListSection -> oldItem.items == newItem.items
            else -> false
        }

        override fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any? =
            if (oldItem is ItemListSection && newItem is ItemListSection) newItem.items else null
    }
}
