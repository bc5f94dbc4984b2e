/*
 * Turns a colour string such as "#FF0000" into a colour int, falling back to the given colour
 * resource when the string is null or malformed.
 */
package com.syvinor.shake.internal.utils

import android.content.Context
import android.graphics.Color
import com.syvinor.shake.R

internal object ColorParser {

    fun parseColor(context: Context, colorString: String?, colorResId: Int = R.color.shake_sdk_color_accent): Int =
        try {
            Color.parseColor(colorString)
        } catch (ex: Exception) {
            Color.parseColor(context.getString(colorResId))
        }
}
