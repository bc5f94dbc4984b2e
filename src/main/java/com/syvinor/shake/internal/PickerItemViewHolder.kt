/*
 * Binds a picker section row. The whole row and the optional pick button both call the section's
 * onPressed. The title comes from the section's resource id, and the value shows the selected
 * item.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class PickerItemViewHolder(itemView: View) : BaseItemViewHolder(itemView) {

    init {
        itemView.apply {
            clipToOutline = true
        }
    }

    lateinit var component: PickerSection

    private val titleView: TextView? = itemView.findViewById(R.id.shake_sdk_picker_title)
    private val valueView: TextView? = itemView.findViewById(R.id.shake_sdk_picker_value)
    private val pickButton: ImageButton? = itemView.findViewById(R.id.shake_sdk_button_pick)

    override fun bind() {
        itemView.setOnSafeClickListener {
            component.onPressed()
        }
        pickButton?.let {
            it.setOnSafeClickListener {
                component.onPressed()
            }
        }
        titleView?.text = itemView.context.getText(component.sectionId)

        // Requires selectedIndex to be in range and the selected item to be a PickerItem;
        // otherwise the indexing or the cast throws.
        val item = component.items[component.selectedIndex] as PickerItem

        var itemText: String? = null
        if (item.titleRes != 0) {
            itemText = itemView.context.getString(item.titleRes)
        }
        // A literal title wins over the resource string, and titleRes 0 means no resource. With
        // neither, the value is empty.
        itemText = item.title ?: itemText
        valueView?.text = itemText.orEmpty()
    }
}
