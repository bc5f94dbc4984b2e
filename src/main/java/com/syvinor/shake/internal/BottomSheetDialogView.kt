/*
 * Builds a message bottom sheet from an inflated layout, hiding the image, title, message and
 * button when their arguments are null. The button is tinted with the branding color from app
 * settings. Clicking it runs the callback, then dismisses. onDismiss is passed to
 * BottomSheetDialogController.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.ColorParser
import com.syvinor.shake.internal.utils.setOnSafeClickListener
import com.syvinor.shake.internal.view.LogoView

internal class BottomSheetDialogView(
    private val title: String?,
    private val message: String?,
    private val buttonText: String? = null,
    private val onButtonClick: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    private val imageResource: Int? = null,
    private val showShakeLogo: Boolean = false,
    private val shakeAppSettings: AppSettings? = ServiceLocator.appSettings(),
) : BottomSheetDialogController(onDismiss) {
    /**
     * Inflated with no parent, so the lint warning about a null root is suppressed.
     */
    @SuppressLint("InflateParams")
    override fun createContentView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.shake_sdk_bottom_sheet_dialog_message, null)
        val context = view.context

        // The branding color reaches ColorParser as null when settings or branding are missing.
        val primaryColor = ColorParser.parseColor(
            context,
            shakeAppSettings?.getBranding()?.color
        )

        view.findViewById<ImageView>(R.id.shake_sdk_dialog_image)
            .apply {
                // Each optional part is hidden when its argument is null and filled in otherwise.
                if (imageResource == null) {
                    visibility = View.GONE
                }
                imageResource?.let { imageResource -> setImageResource(imageResource) }
            }

        view.findViewById<TextView>(R.id.shake_sdk_dialog_title)
            .apply {
                if (title == null) {
                    visibility = View.GONE
                }
                title?.let { title -> setText(title) }
            }

        view.findViewById<TextView>(R.id.shake_sdk_dialog_message)
            .apply {
                if (message == null) {
                    visibility = View.GONE
                }
                message?.let { message -> setText(message) }
            }

        view.findViewById<MaterialButton>(R.id.shake_sdk_dialog_button)
            .apply {
                if (buttonText == null) {
                    visibility = View.GONE
                }
                buttonText?.let { buttonText -> text = buttonText }
                // The color is applied even when the button is hidden.
                setBackgroundColor(primaryColor)

                setOnSafeClickListener {
                    // The callback runs first, while the dialog is still showing.
                    onButtonClick?.invoke()
                    dismissAndClear()
                }
            }

        view.findViewById<LogoView>(R.id.shake_sdk_dialog_logo)
            .apply {
                // The logo stays hidden unless showShakeLogo is true; it defaults to false.
                if (!showShakeLogo) {
                    visibility = View.GONE
                }
            }

        return view
    }
}
