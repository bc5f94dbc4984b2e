/*
 * Binds a ticket row from a TextListItem and loads its screenshot with Coil. The title falls back
 * to a no-description label, and the subtitle view always shows the pending-upload label. The
 * request listener switches the image between a tinted, centered placeholder and a cropped,
 * untinted screenshot.
 */
package com.syvinor.shake.internal

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import coil.Coil
import coil.request.ImageRequest
import coil.request.ImageResult
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.FileUtils

internal class TicketViewHolder(itemView: View) : BaseItemViewHolder(itemView) {

    /**
     * Must be assigned before bind runs, or reading it throws.
     */
    lateinit var component: TextListItem

    private val titleView = itemView.findViewById<TextView>(R.id.shake_sdk_ticket_title)
    private val subtitleView = itemView.findViewById<TextView>(R.id.shake_sdk_ticket_subtitle)
    private val timeView = itemView.findViewById<TextView>(R.id.shake_sdk_ticket_time)
    private val screenshotView = itemView.findViewById<ImageView>(R.id.shake_sdk_ticket_screenshot)

    /**
     * Resolved once per holder so every bind reuses the same tint and labels.
     */
    private val placeholderTint =
        ContextCompat.getColor(itemView.context, R.color.shake_sdk_icon_color_tertiary)
    private val nowLabel: String =
        itemView.context.getString(R.string.shake_sdk_interval_now)
    private val pendingLabel: String =
        itemView.context.getString(R.string.shake_sdk_home_pending_upload)
    private val noDescriptionLabel: String =
        itemView.context.getString(R.string.shake_sdk_home_no_description)

    init {
        // Clips the screenshot to the view's outline so cropped images follow its shape.
        screenshotView.clipToOutline = true
    }

    override fun bind() {
        titleView.text = component.getTitle().ifEmpty { noDescriptionLabel }
        subtitleView.text = pendingLabel
        // Only the exact text "Now" is replaced by the localized label; any other time text is
        // shown as given.
        timeView.text = if (component.getTime() == "Now") nowLabel else component.getTime()

        // The component's subtitle is decoded as the screenshot source, synchronously inside bind,
        // before the request is queued.
        val bitmap = FileUtils.decodeBitmap(component.getSubtitle())
        val loader = Coil.imageLoader(screenshotView.context)
        val request = ImageRequest.Builder(screenshotView.context)
            .data(bitmap)
            .target(screenshotView)
            .placeholder(R.drawable.shake_sdk_ic_placeholder_empty_screenshot)
            .error(R.drawable.shake_sdk_ic_placeholder_empty_screenshot)
            .fallback(R.drawable.shake_sdk_ic_placeholder_empty_screenshot)
            .listener(object : ImageRequest.Listener {
                // Start and error apply the same tinted, centered placeholder look, so a failed
                // load looks like one still in progress.
                override fun onStart(request: ImageRequest) {
                    screenshotView.scaleType = ImageView.ScaleType.CENTER
                    screenshotView.imageTintList = ColorStateList.valueOf(placeholderTint)
                }

                override fun onError(request: ImageRequest, throwable: Throwable) {
                    screenshotView.scaleType = ImageView.ScaleType.CENTER
                    screenshotView.imageTintList = ColorStateList.valueOf(placeholderTint)
                }

                // Clearing the tint is needed here, or the screenshot would stay colored with the
                // placeholder tint.
                override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata) {
                    screenshotView.scaleType = ImageView.ScaleType.CENTER_CROP
                    screenshotView.imageTintList = null
                }
            })
            .build()
        loader.enqueue(request)
    }
}
