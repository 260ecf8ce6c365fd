package com.velleto.galvaro.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A number field with a [suffix] (its unit, shown at the end of the field) and an optional [rightSideHint], a value shown
 * at the field's end that a tap hands to the listener set with [setOnRightSideHintClickListener].
 */
class NumberInput(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {
    private val layout get() = generateSequence(parent) { it.parent }.filterIsInstance<TextInputLayout>().firstOrNull()

    var suffix: String? = null
        set(value) {
            field = value
            layout?.suffixText = value
        }

    var rightSideHint: String? = null
        set(value) {
            field = value
            layout?.helperText = value
        }

    fun setOnRightSideHintClickListener(listener: (String) -> Unit) {
        layout?.setHelperTextEnabled(true)
        layout?.findViewById<View>(com.google.android.material.R.id.textinput_helper_text)?.setOnClickListener {
            rightSideHint?.let(listener)
        }
    }
}
