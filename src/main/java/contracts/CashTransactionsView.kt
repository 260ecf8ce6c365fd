package contracts

import fields.FieldAction

/** The screen of a cash holding's transactions: its rows, and what went wrong. */
interface CashTransactionsView {
    fun showError(error: Throwable)

    fun onFieldsLoaded(fields: List<FieldAction>)
}
