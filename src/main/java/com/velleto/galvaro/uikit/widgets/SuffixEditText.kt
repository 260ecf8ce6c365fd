package com.velleto.galvaro.uikit.widgets

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** A number field whose unit ("%") shows after what is typed, in the field's layout. */
class SuffixEditText(context: Context, attrs: AttributeSet? = null) : TextInputEditText(context, attrs) {
    fun setSuffix(suffix: String?) {
        generateSequence(parent) { it.parent }.filterIsInstance<TextInputLayout>().firstOrNull()?.suffixText = suffix
    }
}
