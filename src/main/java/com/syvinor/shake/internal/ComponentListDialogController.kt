/*
 * Bottom sheet whose title is a string resource id. Choosing an item closes the sheet first and
 * then passes the item to onItemSelected.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvinor.shake.R

/**
 * Bottom sheet with title and a list of [ListDialogItem].
 */
internal class ComponentListDialogController(
    private val title: Int,
    private val items: List<ListDialogItem>
) : BottomSheetDialogController() {

    /**
     * This is read at click time, so it can be assigned after attachTo.
     */
    var onItemSelected: ((ListDialogItem) -> Unit)? = null

    @SuppressLint("InflateParams")
    override fun createContentView(inflater: LayoutInflater): View {
        val content = inflater.inflate(R.layout.shake_sdk_bottom_sheet_dialog_list, null)

        val titleTextView = content.findViewById<TextView>(
            R.id.shake_sdk_dialog_title
        )

        titleTextView.setText(title)

        val adapter = ListDialogAdapter()
        // dismissAndClear runs first and clears the base dismiss callback, so a selection is
        // reported only through onItemSelected.
        adapter.onItemClicked = {
            dismissAndClear()
            onItemSelected?.invoke(it)
        }
        adapter.items = items

        val itemsList = content.findViewById<RecyclerView>(
            R.id.shake_sdk_dialog_items
        )

        itemsList.layoutManager = LinearLayoutManager(content.context)
        itemsList.adapter = adapter
        return content
    }
}
