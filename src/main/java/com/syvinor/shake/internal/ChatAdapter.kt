/*
 * Inflates a sender or recipient bubble for view types 12 and 13, then on each bind gives the
 * holder its item cast to the type it expects.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

/**
 * The messages of a chat: the user's own (view type 12) and support's (13).
 */
internal class ChatAdapter : BaseComponentAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any other view type throws, so this adapter must only get message rows.
        return when (viewType) {
            12 -> ChatBubbleViewHolder(inflater.inflate(R.layout.shake_sdk_item_chat_sender, parent, false))
            13 -> ChatBubbleRecipientViewHolder(inflater.inflate(R.layout.shake_sdk_item_chat_recipient, parent, false))
            else -> throw RuntimeException("Component not found")
        }
    }

    override fun onBindViewHolder(holder: BaseItemViewHolder, position: Int) {
        // A holder of any other type still gets bind, but without a component assigned.
        when (holder) {
            is ChatBubbleViewHolder -> holder.component = getItem(position) as MessageItem
            is ChatBubbleRecipientViewHolder -> holder.component = getItem(position) as ChatMessageItem
        }
        holder.bind()
    }
}
