/*
 * Base class that lazily builds a Material bottom sheet around content supplied by a subclass, and
 * exposes show, hide and dismissal. attachTo must run with a non-null context before show does
 * anything. The dialog is built once, and later calls keep the existing instance. The optional
 * onDismiss callback runs on each dismissal unless dismissAndClear has removed it.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R

/**
 * Controller for bottom sheet dialog.
 */
internal abstract class BottomSheetDialogController(
    private var onDismiss: (() -> Unit)? = null
) {

    abstract fun createContentView(inflater: LayoutInflater): View

    private var dialog: BottomSheetDialog? = null

    /**
     * Wraps the context in the SDK theme so the content and its card container use that theme
     * whatever the host's theme is. Returns this so calls can be chained.
     */
    fun attachTo(context: Context?): BottomSheetDialogController {
        if (dialog == null && context != null) {
            val contextWrapper = ContextThemeWrapper(
                context,
                R.style.shake_sdk_AppTheme
            )

            val inflater = LayoutInflater.from(contextWrapper)

            val content = createContentView(inflater)

            val bottomSheetView = inflater.inflate(
                R.layout.shake_sdk_bottom_sheet_dialog,
                null
            ) as MaterialCardView

            bottomSheetView.addView(content)

            val bottomDialog = BottomSheetDialog(
                contextWrapper,
                R.style.shake_sdk_BottomSheetDialog
            )

            bottomDialog.setContentView(bottomSheetView)
            bottomDialog.setOnDismissListener { onDialogDismissed(it) }
            // The sheet opens fully expanded and skips the collapsed state.
            bottomDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomDialog.behavior.skipCollapsed = true

            dialog = bottomDialog
        }
        return this
    }

    fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    fun show() {
        dialog?.show()
    }

    /**
     * The callback is dropped before dismissing, so the listener finds null and does not notify
     * the owner. The dialog reference is kept, so show can open it again.
     */
    fun dismissAndClear() {
        if (dialog != null) {
            onDismiss = null
            dialog!!.dismiss()
        }
    }

    private fun onDialogDismissed(dialogInterface: DialogInterface) {
        // Invoke optional callback after dismissing the dialog
        if (onDismiss != null) {
            onDismiss!!.invoke()
        }
    }

    fun hide() {
        dialog?.dismiss()
    }
}
