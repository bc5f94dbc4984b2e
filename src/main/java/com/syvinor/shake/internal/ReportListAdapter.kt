/*
 * Maps the Inspect screen's view types to view holders and binds each row. onCreateViewHolder
 * inflates the layout for a view type. onBindViewHolder casts the list item to the model type that
 * holder expects, sets it as the holder's component and then calls bind.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

/**
 * The rows of the Inspect screen, the activity history and its details: texts (0), option
 * buttons (6), headings (11) and the history events (17 user action, 18 network request,
 * 20 notification, 21 custom log, 23 screen, 24 system event, 25 console log).
 */
internal class ReportListAdapter : BaseComponentAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflating against the parent without attaching takes layout params from the RecyclerView
        // and leaves the attaching to it.
        fun inflate(layout: Int) = inflater.inflate(layout, parent, false)
        // A view type outside this list throws, so a new row type needs a case here and a matching
        // cast in onBindViewHolder.
        return when (viewType) {
            0 -> TextItemViewHolder(inflate(R.layout.shake_sdk_component_text))
            6 -> OptionViewHolder(inflate(R.layout.shake_sdk_component_option))
            11 -> HeadingViewHolder(inflate(R.layout.shake_sdk_component_heading))
            17 -> UserActionViewHolder(inflate(R.layout.shake_sdk_item_history_user_action))
            18 -> NetworkTrafficViewHolder(inflate(R.layout.shake_sdk_item_history_network), parent.context)
            20 -> NotificationTextViewHolder(inflate(R.layout.shake_sdk_item_history_notification))
            21 -> CustomLogViewHolder(inflate(R.layout.shake_sdk_item_history_custom_log))
            23 -> UserItemViewHolder(inflate(R.layout.shake_sdk_item_history_screen))
            24 -> SystemEventViewHolder(inflate(R.layout.shake_sdk_item_history_system_event))
            25 -> ConsoleLogViewHolder(inflate(R.layout.shake_sdk_item_history_console_log))
            else -> throw RuntimeException("Component not found")
        }
    }

    override fun onBindViewHolder(holder: BaseItemViewHolder, position: Int) {
        val item = getItem(position)
        // Each item's class must match the holder made for its view type; a mismatch throws
        // ClassCastException here.
        when (holder) {
            is TextItemViewHolder -> holder.component = item as TextItem
            is OptionViewHolder -> holder.component = item as OptionItem
            is HeadingViewHolder -> holder.component = item as HeadingComponent
            is UserActionViewHolder -> holder.component = item as ButtonListItem
            is NetworkTrafficViewHolder -> holder.component = item as StatusItem
            is NotificationTextViewHolder -> holder.component = item as TextItemComponent
            is CustomLogViewHolder -> holder.component = item as TextActionItem
            is UserItemViewHolder -> holder.component = item as ActionItem
            is SystemEventViewHolder -> holder.component = item as SystemEventItem
            is ConsoleLogViewHolder -> holder.component = item as ConsoleLogComponent
        }
        // bind reads the component set just above, so it must come after the cast.
        holder.bind()
    }
}
