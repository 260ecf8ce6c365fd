package viewmodel

import android.content.Context
import io.reactivex.Observable
import util.parse
import io.reactivex.subjects.BehaviorSubject
import top.investfolio.app.R

/** Checks the amount typed into a cash-flow sheet: a positive number, else [error] says so; typing clears it. */
class CashFlowFormatter(private val context: Context) {
    private var text = ""
    private val errors = BehaviorSubject.create<String>()

    /** The message to show, or "" for none. */
    val error: Observable<String> = errors

    fun onTextChanged(text: String) {
        this.text = text
        errors.onNext("")
    }

    /** Leaving a field shows what is wrong with the amount, if anything. */
    fun onFocusChanged(hasFocus: Boolean) {
        if (!hasFocus && text.isNotEmpty()) isValid()
    }

    fun isValid(): Boolean {
        val valid = (parse(text) ?: 0f) > 0f
        errors.onNext(if (valid) "" else context.getString(R.string.cash_flow_amount_error))
        return valid
    }
}
