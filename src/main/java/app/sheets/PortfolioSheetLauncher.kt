/*
 * Opens portfolio, action, transaction and confirmation sheets in the child fragment manager of
 * the navigator's current fragment. Each method does nothing when no fragment is present, and
 * awaitTransactionConfirmation returns null in that case. The portfolios sheet comes through a
 * Dagger Lazy, so it is created only when first shown.
 */
package app.sheets

import bottomsheet.ActionBottomSheet
import bottomsheet.ActionItem as ItemAction
import dagger.Lazy
import navigation.base.BaseFragmentNavigator as FragmentHelper
import navigation.base.PortfoliosBottomSheetLauncher as PortfolioSheet
import ticker.Ticker
import portfolio.PortfolioDialog
import model.Transaction
import transactions.TransactionConfirmationDialog
import transactions.TransactionDialog

class PortfolioSheetLauncher(
    private val portfoliosBottomSheetProvider: Lazy<PortfolioSheet>
) : FragmentHelper() {

    fun showAddToPortfolio(ticker: Ticker, portfolioId: String) {
        fragment()?.let { caller ->
            PortfolioDialog.show(caller.childFragmentManager, ticker, portfolioId)
        }
    }

    fun showActionsSheet(tag: String, actions: List<ItemAction>, columns: Int) {
        fragment()?.let { caller ->
            ActionBottomSheet.show(caller.childFragmentManager, tag, actions, columns)
        }
    }

    fun showTransactionSheet(ticker: Ticker, transaction: Transaction) {
        fragment()?.let { caller ->
            TransactionDialog.show(caller.childFragmentManager, ticker, transaction)
        }
    }

    fun showPortfolioSheet() {
        fragment()?.let { caller ->
            portfoliosBottomSheetProvider.get().show(caller.childFragmentManager)
        }
    }

    suspend fun awaitTransactionConfirmation(transaction: Transaction, ticker: Ticker): Boolean? {
        // Null here means no fragment was present; otherwise the dialog's own result is returned.
        val fragment = fragment() ?: return null

        return TransactionConfirmationDialog.showAwait(fragment.childFragmentManager, transaction, ticker)
    }
}
