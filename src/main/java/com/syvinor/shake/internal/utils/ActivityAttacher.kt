package com.syvinor.shake.internal.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

internal object ActivityAttacher {
    /**
     * Takes the activity's window back from the keyboard as a screen is left or opened over the
     * form: the soft keyboard is hidden.
     */
    fun attach(activity: Activity) {
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
