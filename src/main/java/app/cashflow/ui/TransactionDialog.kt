/*
 * Shows a transaction's title in an alert with an actions button and a close button. Calling show
 * sets the transaction and the title on a fresh instance before showing it.
 */
package app.cashflow.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import model.Transaction
import top.investfolio.app.R

/** A cash transaction as a row shows it; asking for its actions tells the screen below, a [Listener]. */
class TransactionDialog : DialogFragment() {
    interface Listener {
        fun onTransactionClicked(transaction: Transaction)
    }

    private lateinit var transaction: Transaction
    private lateinit var title: String

    /**
     * The actions button casts parentFragment to Listener, so show must be given a fragment's
     * child manager, and that fragment must implement Listener. Close only dismisses.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(title)
        .setPositiveButton(R.string.transaction_actions) { _, _ -> (parentFragment as Listener).onTransactionClicked(transaction) }
        .setNegativeButton(R.string.close, null)
        .create()

    companion object {
        // Shown under the tag "TransactionDialog".
        fun show(fragmentManager: FragmentManager, transaction: Transaction, title: String) = TransactionDialog().apply {
            this.transaction = transaction
            this.title = title
        }.show(fragmentManager, "TransactionDialog")
    }
}
