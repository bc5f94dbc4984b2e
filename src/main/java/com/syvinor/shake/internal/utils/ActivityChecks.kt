package com.syvinor.shake.internal.utils

import android.app.Activity

internal object ActivityChecks {

    /**
     * The app's own activities are tracked; the SDK's screens are not.
     */
    fun isSupported(activity: Activity): Boolean {
        return !activity.javaClass.name.startsWith("com.syvinor.shake.")
    }
}
