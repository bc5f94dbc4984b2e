/*
 * Describes an editable text field row with optional line limits, a change callback and a
 * validator.
 */
package com.syvinor.shake.internal

import android.text.InputType
import androidx.annotation.StringRes

/**
 * text, enabled, inputType and onTextChanged are mutable, so the row can be updated after
 * creation.
 */
internal class TextInputItem(
    val itemId: Int,
    var text: String = "",
    var enabled: Boolean = true,
    val minLines: Int? = null,
    val maxLines: Int? = null,
    var inputType: Int = InputType.TYPE_CLASS_TEXT,
    var onTextChanged: ((String) -> Unit)? = null,
    val validator: ((String) -> Boolean)? = null,
    @StringRes val hintRes: Int = 0,
    sortOrder: Int = -1,
    override val viewType: Int = 1,
) : ListItem(sortOrder)
