/*
 * Opens the cash-flow sheet, a transaction dialog and the help dialog in the child fragment
 * manager of the fragment attached through BaseFragmentNavigator. Each call does nothing while no
 * fragment is attached.
 */
package navigation

import app.cashflow.ui.CashFlowBottomSheet
import app.cashflow.ui.TransactionDialog
import cashflow.CashFlow
import currency.Currency
import help.HelpDialog
import model.Transaction
import navigation.base.BaseFragmentNavigator

/** The sheets and dialogs of a cash holding's transactions, shown over the screen attached. */
class TransactionsNavigator : BaseFragmentNavigator() {
    fun showCashFlow(total: Float, currency: Currency, cashFlow: CashFlow) {
        fragment?.let { CashFlowBottomSheet.show(it.childFragmentManager, total, currency, cashFlow) }
    }

    fun showTransaction(transaction: Transaction, title: String) {
        fragment?.let { TransactionDialog.show(it.childFragmentManager, transaction, title) }
    }

    fun showInfo() {
        fragment?.let { HelpDialog.show(it.childFragmentManager) }
    }
}
