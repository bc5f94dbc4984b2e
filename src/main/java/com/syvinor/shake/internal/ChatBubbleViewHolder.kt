/*
 * Binds a sent-message chat bubble from a MessageItem: the text, the formatted time, the
 * background color, the status views and the corner shape. The component must be assigned before
 * bind runs.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.formatDisplayDate
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class ChatBubbleViewHolder(
    itemView: View,
) : BaseItemViewHolder(itemView) {
    lateinit var component: MessageItem

    private val bubbleCard: MaterialCardView = itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_bg)
    private val messageText: TextView = itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_text)
    private val timeText: TextView = itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_time)
    private val errorText: TextView = itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_error)
    private val errorIcon = itemView.findViewById<ImageView>(R.id.shake_sdk_chat_bubble_sender_error_icon)

    override fun bind() {
        // The press callback fires only for messages flagged isSent; taps on bubbles in any other
        // state do nothing.
        itemView.setOnSafeClickListener {
            if (component.isSent) {
                component.onPressed(component.messageId)
            }
        }

        // The status value is passed straight through as the card's color int.
        bubbleCard.setCardBackgroundColor(component.status)
        messageText.text = component.text
        timeText.text = component.time.formatDisplayDate()

        // Branches are checked in order, so an item flagged both isSent and isFailed follows the
        // isSent branch; items in neither state hide the time and error views.
        when {
            component.isSent -> {
                timeText.visibility = View.GONE
                errorText.visibility = View.VISIBLE
                errorIcon.visibility = View.VISIBLE
            }

            component.isFailed -> {
                timeText.visibility = View.VISIBLE
                errorText.visibility = View.GONE
                errorIcon.visibility = View.GONE
            }

            else -> {
                timeText.visibility = View.GONE
                errorText.visibility = View.GONE
                errorIcon.visibility = View.GONE
            }
        }

        // The corner radius is read in pixels from the dimension resource on each bind.
        val r = itemView.context.resources.getDimension(R.dimen.shake_sdk_chat_bubble_corner_radius)

        // The bottom-right corner is always square; a pending bubble keeps its top-right corner
        // rounded, while every other bubble squares it too. Both branches rebuild the shape from
        // the current model, so a recycled holder never keeps the previous item's corners.
        if (component.isPending) {
            bubbleCard.shapeAppearanceModel =
                bubbleCard.shapeAppearanceModel.toBuilder()
                    .setTopLeftCorner(CornerFamily.ROUNDED, r)
                    .setTopRightCorner(CornerFamily.ROUNDED, r)
                    .setBottomRightCorner(CornerFamily.ROUNDED, 0f)
                    .setBottomLeftCorner(CornerFamily.ROUNDED, r)
                    .build()
        } else {
            bubbleCard.shapeAppearanceModel =
                bubbleCard.shapeAppearanceModel.toBuilder()
                    .setTopLeftCorner(CornerFamily.ROUNDED, r)
                    .setTopRightCorner(CornerFamily.ROUNDED, 0f)
                    .setBottomRightCorner(CornerFamily.ROUNDED, 0f)
                    .setBottomLeftCorner(CornerFamily.ROUNDED, r)
                    .build()
        }
    }
}
