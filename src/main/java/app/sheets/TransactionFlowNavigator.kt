/*
 * Opens the add and edit transaction flows by replacing the host container of the attached
 * fragment and adding the change to the back stack, so back returns to the list. When no fragment
 * is attached, nothing is shown.
 */
package app.sheets

import androidx.fragment.app.commit
import edittransaction.TransactionHostFragment
import model.Transaction
import navigation.base.BaseFragmentNavigator
import ticker.Ticker
import top.investfolio.app.R
import transaction.TransactionType

/** Opens the add and edit flows of a holding's transactions inside the screen attached, over its list. */
class TransactionFlowNavigator : BaseFragmentNavigator() {
    /**
     * Starts the add flow for the ticker, in its currency and the given type; the remaining fields
     * are null.
     */
    fun showAddTransaction(portfolioId: String, ticker: Ticker, type: TransactionType) =
        show(TransactionHostFragment.createEditable(portfolioId, ticker.id, ticker.currency, type, null, null, null, null))

    fun showEditTransaction(transaction: Transaction) =
        show(TransactionHostFragment.createForTransaction(transaction.id, transaction.portfolioId, transaction.tickerId))

    private fun show(flow: TransactionHostFragment) {
        // The replace commits through the fragment's child manager, so the flow lives and ends
        // with that fragment.
        fragment?.childFragmentManager?.commit {
            replace(R.id.fragmentHostContainer, flow, "EditTransactionFlowFragment")
            addToBackStack(null)
        }
    }
}
