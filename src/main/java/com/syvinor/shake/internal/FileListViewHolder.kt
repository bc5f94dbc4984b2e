/*
 * Shows an ItemListSection's items as a horizontal list inside one row of an outer list. The
 * nested RecyclerView gets its layout manager and FilesAdapter once, at construction. bind copies
 * the section's five callbacks onto the adapter and submits its items, so component must be
 * assigned before bind is called.
 */
package com.syvinor.shake.internal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.helpers.SpeedyLinearLayoutManager

internal class FileListViewHolder(itemView: View) : BaseItemViewHolder(itemView) {

    private val recyclerView = itemView.findViewById<RecyclerView>(R.id.shake_sdk_recycler_files)
    lateinit var component: ItemListSection
    private val layoutManager = SpeedyLinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
    private val adapter = FilesAdapter()

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    override fun bind() {
        adapter.onButtonClick = component.onAction
        adapter.onItemClick = component.onItemRemoved
        adapter.onImageClick = component.onItemSelected
        adapter.onVideoClick = component.onItemMoved
        adapter.onOtherClick = component.onItemClick

        setFileItems(component.items)
    }

    fun setFileItems(fileItems: List<ItemKey>) {
        // Keeps the section's items in step with what is shown, so a later bind submits the same
        // list.
        component.items = fileItems
        // The counts are compared before submitList: with 3 items shown and 4 passed in, an item
        // was added, so the list scrolls toward its end.
        val newAdd = adapter.itemCount < fileItems.size

        adapter.submitList(fileItems)
        if (newAdd) {
            recyclerView.smoothScrollToPosition(adapter.itemCount)
        }
    }
}
