/*
 * Turns list items into RecyclerView rows for a set of form-like components, choosing a layout and
 * view holder by integer view type. onCreateViewHolder inflates the layout paired with each type
 * code. onBindViewHolder casts the item at the position to the model paired with the same code,
 * then calls bind on the holder. The payload overload lets file-list rows refresh only their file
 * items instead of fully rebinding, and the codes in all three methods must stay in step with each
 * item's reported view type.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class ComponentAdapter3 : BaseComponentAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder {
        // Each row is inflated with attachToRoot false because RecyclerView attaches the row
        // itself.
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_text, parent, false)
                TextItemViewHolder(view)
            }
            1 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_input, parent, false)
                InputViewHolder(view)
            }
            2 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_picker, parent, false)
                PickerItemViewHolder(view)
            }
            3 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_logo, parent, false)
                LogoViewHolder(view)
            }
            4 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_files, parent, false)
                FileListViewHolder(view)
            }
            5 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_button, parent, false)
                ButtonComponentViewHolder(view)
            }
            6 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_option, parent, false)
                OptionViewHolder(view)
            }
            11 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_heading, parent, false)
                HeadingViewHolder(view)
            }
            else -> {
                // Any code outside 0 to 6 and 11, including 7 to 10, has no layout here, so an
                // unknown type fails at creation instead of producing an empty row.
                throw RuntimeException("Component not found")
            }
        }
    }

    override fun onBindViewHolder(holder: BaseItemViewHolder, position: Int) {
        // Switches on the holder's own view type, which RecyclerView set when the holder was
        // created. Each cast assumes the item at this position is the model paired with that code,
        // and a mismatch throws ClassCastException. Unknown types are skipped silently here,
        // unlike at creation.
        when (holder.itemViewType) {
            0 -> {
                val item = getItem(position)
                (holder as TextItemViewHolder).component = item as TextItem
                holder.bind()
            }
            1 -> {
                val item = getItem(position)
                (holder as InputViewHolder).component = item as TextInputItem
                holder.bind()
            }
            2 -> {
                val item = getItem(position)
                (holder as PickerItemViewHolder).component = item as PickerSection
                holder.bind()
            }
            3 -> {
                val item = getItem(position)
                (holder as LogoViewHolder).component = item as ButtonItem
                holder.bind()
            }
            4 -> {
                val item = getItem(position)
                (holder as FileListViewHolder).component = item as ItemListSection
                holder.bind()
            }
            5 -> {
                val item = getItem(position)
                (holder as ButtonComponentViewHolder).component = item as ButtonComponent
                holder.bind()
            }
            6 -> {
                val item = getItem(position)
                (holder as OptionViewHolder).component = item as OptionItem
                holder.bind()
            }
            11 -> {
                val item = getItem(position)
                (holder as HeadingViewHolder).component = item as HeadingComponent
                holder.bind()
            }
            else -> Unit
        }
    }

    override fun onBindViewHolder(holder: BaseItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind, which the base RecyclerView implementation
        // routes to the two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            when (holder.itemViewType) {
                // Only file-list rows (type 4) take a partial update: the first payload is read as
                // a list, entries that are not ItemKey are dropped, and the rest replace the
                // holder's file items. A non-list payload, or payloads for any other type, leave
                // the row unchanged.
                4 -> {
                    (payloads[0] as? List<*>)?.filterIsInstance<ItemKey>()
                        ?.let { (holder as FileListViewHolder).setFileItems(it) }
                }
            }
        }
    }
}
