/*
 * Drives one text-input row of a form from a TextInputItem. The component must be assigned before
 * bind runs or the user types, because both listeners and bind read it. Each text change is
 * forwarded to the component's onTextChanged callback. The text is validated on bind and whenever
 * the field loses focus, switching the background and error label between normal and error states.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.SimpleTextWatcher

internal class InputViewHolder(itemView: View) : BaseItemViewHolder(itemView) {

    private val inputLayout: TextInputLayout = itemView
        .findViewById(R.id.shake_sdk_text_input_layout)
    private val editTextInput: TextInputEditText = itemView
        .findViewById(R.id.shake_sdk_input_edit_text)
    private val inputError: TextView = itemView.findViewById(R.id.shake_sdk_input_error)

    /**
     * Accessing this before assignment throws, including from the listeners set up in init.
     */
    lateinit var component: TextInputItem

    init {
        editTextInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, i: Int, i2: Int, i3: Int) {
                // Also fires when bind calls setText, so the callback receives the initial text as
                // well as user edits.
                component.onTextChanged?.invoke(s.toString())
            }
        })
        editTextInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                validateInput()
            }
        }
    }

    private fun showNormalState() {
        inputLayout.background = ContextCompat.getDrawable(
            itemView.context,
            R.drawable.shake_sdk_component_input_bg
        )
        inputError.visibility = View.GONE
        inputError.text = ""
    }

    private fun showErrorState() {
        inputLayout.background = ContextCompat.getDrawable(
            itemView.context,
            R.drawable.shake_sdk_component_input_error_bg
        )
        inputError.visibility = View.VISIBLE
        // The error message shown is the component's hint resource, not a separate error string.
        inputError.text = itemView.context.getString(component.hintRes)
    }

    private fun validateInput() {
        val text = editTextInput.getText().toString()

        val validator = component.validator
        // With no validator, any text, including empty, counts as valid.
        val isValid = validator?.invoke(text) ?: true

        if (!isValid) {
            showErrorState()
        } else {
            showNormalState()
        }
    }

    override fun bind() {
        // itemId is used as a string resource id for the hint.
        inputLayout.hint = itemView.context.getText(component.itemId)
        inputLayout.isEnabled = component.enabled
        component.minLines?.let { editTextInput.setMinLines(it) }
        component.maxLines?.let { editTextInput.setMaxLines(it) }
        editTextInput.inputType = component.inputType
        editTextInput.setText(component.text)
        // Runs after setText so the initial state reflects the bound text.
        validateInput()
    }
}
