/*
 * RecyclerView adapter that draws two component kinds: view type 1 as a text input and view type
 * 11 as a heading. The view type decides both the layout to inflate and the cast used when
 * binding. The item at a position must therefore be a TextInputItem for type 1 and a
 * HeadingComponent for type 11. Any other type throws when its holder is created.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup

import com.syvinor.shake.R

internal class ComponentAdapter2 : BaseComponentAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            1 -> {
                val view = inflater.inflate(
                    R.layout.shake_sdk_component_input, parent, false
                )
                InputViewHolder(view)
            }
            11 -> {
                val view = inflater.inflate(
                    R.layout.shake_sdk_component_heading, parent, false
                )
                HeadingViewHolder(view)
            }
            else -> throw RuntimeException("Component not found")
        }
    }

    /**
     * An item whose class does not match its view type fails here with a ClassCastException.
     */
    override fun onBindViewHolder(holder: BaseItemViewHolder, position: Int) {
        when (holder.itemViewType) {
            1 -> {
                val inputHolder = holder as InputViewHolder
                inputHolder.component = getItem(position) as TextInputItem
                holder.bind()
            }
            11 -> {
                val headingHolder = holder as HeadingViewHolder
                headingHolder.component = getItem(position) as HeadingComponent
                holder.bind()
            }
        }
    }
}
