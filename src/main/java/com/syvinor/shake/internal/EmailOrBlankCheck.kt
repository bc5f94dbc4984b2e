/*
 * Wraps ValidationUtils.isEmailOrBlank as a plain function value, which FeedbackViewModel passes
 * as the email input's validator.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.ValidationUtils

internal class EmailOrBlankCheck(private val emailValidator: ValidationUtils) : (CharSequence) -> Boolean {

    override fun invoke(email: CharSequence): Boolean {
        return emailValidator.isEmailOrBlank(email)
    }
}
