package transactionforms

import ticker.Ticker
import transaction.TransactionType
import transactionmodel.TransactionState

/** A section of the transaction form. */
interface TransactionFormSection {
    /** Shows the section's errors; false when the section's values cannot be saved. */
    fun validate(): Boolean

    fun bind(state: TransactionState)

    fun onTickerUpdated(ticker: Ticker)
}

/** A section that changes with the transaction's type. */
interface TransactionTypeListener {
    fun onTransactionTypeChanged(type: TransactionType)
}
