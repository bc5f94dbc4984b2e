package com.syvinor.shake.internal.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

internal object ActivityChecks {

    /**
     * The app's own activities are tracked; the SDK's screens are not.
     */
    fun isSupported(activity: Activity): Boolean {
        return !activity.javaClass.name.startsWith("com.syvinor.shake.")
    }

    /**
     * Opens [url] in the browser; nothing happens when no app can open it.
     */
    fun openLink(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            LogUtils2.logDebugException("No app opens $url", e)
        }
    }
}
