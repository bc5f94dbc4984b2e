/*
 * Binds a recipient chat message to a bubble card. It sets the message text and formatted time,
 * shows the time only for sent messages, and reshapes the card's corners from the read flag.
 * component is lateinit, so it must be assigned before bind runs.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.DateUtils2

internal class ChatBubbleRecipientViewHolder(itemView: View) : BaseItemViewHolder(itemView) {

    private val bubbleCard =
        itemView.findViewById<MaterialCardView>(R.id.shake_sdk_chat_bubble_recipient_bg)
    private val recipientText =
        itemView.findViewById<TextView>(R.id.shake_sdk_chat_bubble_recipient_text)
    private val timeText = itemView.findViewById<TextView>(R.id.shake_sdk_chat_bubble_recipient_time)
    internal lateinit var component: ChatMessageItem

    override fun bind() {

        recipientText.text = component.text
        timeText.text = DateUtils2.formatDisplayDate(component.time)

        // Visibility is set in both branches because a recycled view keeps whatever the previous
        // bind left.
        if (component.isSent) {
            timeText.visibility = View.VISIBLE
        } else {
            timeText.visibility = View.GONE
        }

        val cornerRadius =
            itemView.context.resources.getDimension(R.dimen.shake_sdk_chat_bubble_corner_radius)

        // one corner gets the radius only when isRead is set, the others stay fixed
        if (component.isRead) {
            // Read: top-left, top-right and bottom-right use the dimension radius, and bottom-left
            // stays square.
            bubbleCard.shapeAppearanceModel =
                bubbleCard.shapeAppearanceModel.toBuilder().setTopLeftCorner(CornerFamily.ROUNDED, cornerRadius)
                    .setTopRightCorner(CornerFamily.ROUNDED, cornerRadius).setBottomRightCorner(CornerFamily.ROUNDED, cornerRadius)
                    .setBottomLeftCorner(CornerFamily.ROUNDED, 0f).build()
        } else {
            // Unread: only top-right and bottom-right are rounded; top-left and bottom-left stay
            // square.
            bubbleCard.shapeAppearanceModel =
                bubbleCard.shapeAppearanceModel.toBuilder().setTopLeftCorner(CornerFamily.ROUNDED, 0f)
                    .setTopRightCorner(CornerFamily.ROUNDED, cornerRadius).setBottomRightCorner(CornerFamily.ROUNDED, cornerRadius)
                    .setBottomLeftCorner(CornerFamily.ROUNDED, 0f).build()
        }
    }

}
