/*
 * Builds a one-line text of a transaction and shows it in two alert dialogs: one that a coroutine
 * suspends on until the user answers, and one that passes the transaction back to its parent
 * fragment on save. Both dialogs get their transaction and ticker as fields set just before show,
 * and onCreateDialog reads them.
 */
package transactions

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.datepicker.DateFormatter
import app.formatting.MoneyFormatter
import extensions.format
import extensions.resumeSafely
import kotlinx.coroutines.suspendCancellableCoroutine
import model.Transaction
import ticker.Ticker
import top.investfolio.app.R

/** "Sell, 18 Dec 2026: 2 × 420.00 USD, fee 1.00 USD". */
internal fun describe(transaction: Transaction, ticker: Ticker, resources: Resources): String = with(transaction) {
    "${resources.getString(type.titleId)}, ${DateFormatter.INSTANCE.formatDate(date)}: ${amount.format()} × " +
        MoneyFormatter.formatPrice(price, ticker.currency, ticker.precision) +
        if (fee == 0f) "" else ", ${resources.getString(R.string.transaction_fee)} ${MoneyFormatter.formatPrice(fee, ticker.currency, 2)}"
}

/** A transaction of [ticker] shown with its values; the answer is whether its actions are wanted. */
class TransactionConfirmationDialog : DialogFragment() {
    /**
     * Replaced by showAwait before the dialog shows; until then an answer is dropped.
     */
    private var onAnswer: (Boolean) -> Unit = {}
    private lateinit var transaction: Transaction
    private lateinit var ticker: Ticker

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(ticker.name)
        .setMessage(describe(transaction, ticker, resources))
        .setPositiveButton(R.string.transaction_actions) { _, _ -> onAnswer(true) }
        .setNegativeButton(R.string.close) { _, _ -> onAnswer(false) }
        .create()

    /**
     * Closing the dialog without a button, by back or an outside tap, still resumes the waiting
     * caller, with false.
     */
    override fun onCancel(dialog: DialogInterface) = onAnswer(false)

    companion object {
        suspend fun showAwait(fragmentManager: FragmentManager, transaction: Transaction, ticker: Ticker): Boolean =
            suspendCancellableCoroutine { cont ->
                TransactionConfirmationDialog().apply {
                    this.transaction = transaction
                    this.ticker = ticker
                    // Each answer resumes the suspended caller: true for the actions button, false
                    // for close or a cancel.
                    onAnswer = { cont.resumeSafely(it) }
                }.show(fragmentManager, "TransactionConfirmationDialog")
            }
    }
}

/** A transaction made ready for the screen it shows over, which stores it once it is confirmed. */
class TransactionDialog : DialogFragment() {
    interface TransactionHost {
        fun onTransactionClick(transaction: Transaction)
    }

    private lateinit var transaction: Transaction
    private lateinit var ticker: Ticker

    /**
     * Save hands the transaction to the parent fragment, which must implement TransactionHost or
     * the cast throws; cancel only dismisses.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(ticker.name)
        .setMessage(describe(transaction, ticker, resources))
        .setPositiveButton(R.string.transaction_save) { _, _ -> (parentFragment as TransactionHost).onTransactionClick(transaction) }
        .setNegativeButton(R.string.cancel, null)
        .create()

    companion object {
        // Must be shown through the host fragment's childFragmentManager so that parentFragment is
        // that host.
        fun show(fragmentManager: FragmentManager, ticker: Ticker, transaction: Transaction) = TransactionDialog().apply {
            this.transaction = transaction
            this.ticker = ticker
        }.show(fragmentManager, "TransactionDialog")
    }
}
