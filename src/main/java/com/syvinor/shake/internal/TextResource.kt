/*
 * Serializable pairing of a string resource id with literal text.
 */
package com.syvinor.shake.internal

import androidx.annotation.StringRes
import java.io.Serializable

internal class TextResource(@StringRes val resId: Int, val text: String) : Serializable
