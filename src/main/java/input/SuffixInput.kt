package input

import android.content.Context
import extensions.parseFloat
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import top.investfolio.app.R

/** A price as it is typed: valid when it reads as a number above 0. Its error ("" for none) is told once checked. */
class SuffixInput(private val context: Context) {
    private val errors = PublishSubject.create<String>()
    private var text = ""

    fun errors(): Observable<String> = errors

    /** A valid price clears the error at once. */
    fun onTextChanged(text: String) {
        this.text = text
        if (valid()) errors.onNext("")
    }

    /** Leaving the field checks it. */
    fun onFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) isValid()
    }

    fun isValid(): Boolean = valid().also { errors.onNext(if (it) "" else context.getString(R.string.error_price)) }

    private fun valid() = (text.parseFloat() ?: 0f) > 0f
}
