package com.syvinor.shake.internal.utils

import android.util.Patterns

internal object ValidationUtils {
    /**
     * A blank value passes; anything else must be an e-mail address.
     */
    fun isEmailOrBlank(email: CharSequence): Boolean =
        email.isBlank() || Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
