/*
 * Builds a bottom sheet that shows a titled list of toggle rows for the given filters and passes
 * each row change to selectionListener.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class ToggleBottomSheet(
    private val titleResId: Int,
    private val items: List<ActivityHistoryFilter>
) : BottomSheetDialogController() {

    /**
     * Read only when the content view is created, so it must be set before then; a later
     * assignment does not reach the adapter.
     */
    var selectionListener: ((toggle: ActivityHistoryFilter, isSelected: Boolean) -> Unit)? = null

    override fun createContentView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.shake_sdk_bottom_sheet_dialog_toggle, null)

        val dialogTitle = view.findViewById<TextView>(R.id.shake_sdk_dialog_title)
        dialogTitle.setText(titleResId)

        val adapter = ToggleAdapter()
        // The listener is passed on before the items are set, so the rows are created with it
        // already attached.
        adapter.setOnToggleChangeListener(selectionListener)
        adapter.setItems(items)

        val itemsRecyclerView = view.findViewById<RecyclerView>(R.id.shake_sdk_dialog_items)
        itemsRecyclerView.layoutManager = LinearLayoutManager(view.context)
        itemsRecyclerView.adapter = adapter

        return view
    }

}
