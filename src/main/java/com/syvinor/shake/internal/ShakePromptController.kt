package com.syvinor.shake.internal

import android.app.Activity
import com.syvinor.shake.R

/**
 * The SDK's prompts over the app's screens.
 */
internal class ShakePromptController {
    /**
     * Tells the user that their report was sent.
     */
    fun showTicketSentDialog(activity: Activity) {
        BottomSheetDialogView(
            title = activity.getString(R.string.shake_sdk_ticket_sent_title),
            message = activity.getString(R.string.shake_sdk_ticket_sent_message),
            showShakeLogo = true
        ).attachTo(activity).show()
    }
}
