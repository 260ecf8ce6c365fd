package util

import android.text.InputType
import android.text.method.DigitsKeyListener
import android.widget.EditText
import top.investfolio.app.R

/** A number typed with a point or a comma; null when the text is not one. */
fun parse(text: String): Float? = text.trim().replace(',', '.').toFloatOrNull()

/** Lets only a decimal number be typed. */
fun EditText.bindInputFilter() {
    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    keyListener = DigitsKeyListener.getInstance("0123456789.,")
}

/** Marks the field when its text is not a number. */
fun EditText.updateError() {
    error = if (text.isNotEmpty() && parse(text.toString()) == null) context.getString(R.string.error_not_a_number) else null
}
