package sheets

import app.sheets.PortfolioSheetLauncher
import app.sheets.TransactionFlowNavigator
import app.ids.IdGenerator
import bottomsheet.ActionItem
import model.Transaction
import ticker.Ticker
import tickerscreen.TickerNavigator
import transaction.TransactionType

/** Opens what a holding's transactions list asks for: its sheets over the list, and the add and edit flows. */
class SheetsCoordinator(
    private val sheetLauncher: PortfolioSheetLauncher,
    private val transactionFlowNavigator: TransactionFlowNavigator,
    private val tickerNavigator: TickerNavigator,
) {
    /** Shows [transaction] of [ticker]; true when its actions are asked for, null when there is no list to show it over. */
    suspend fun shouldShowActions(transaction: Transaction, ticker: Ticker): Boolean? =
        sheetLauncher.awaitTransactionConfirmation(transaction, ticker)

    fun showActionSheet(tag: String, items: List<ActionItem>, titleId: Int = 0) = sheetLauncher.showActionsSheet(tag, items, titleId)

    fun editTransaction(transaction: Transaction) = transactionFlowNavigator.showEditTransaction(transaction)

    /** Offers the sale of [transaction]'s amount at [ticker]'s price today, which closes that position once confirmed. */
    fun closePosition(ticker: Ticker, transaction: Transaction) = sheetLauncher.showTransactionSheet(ticker, Transaction(
        IdGenerator.nextId(), transaction.portfolioId, transaction.tickerId, TransactionType.SELL, System.currentTimeMillis(),
        transaction.amount, ticker.price, 0f))

    fun selectPortfolio() = sheetLauncher.showPortfolioSheet()

    fun addTransaction(portfolioId: String, ticker: Ticker, type: TransactionType) =
        transactionFlowNavigator.showAddTransaction(portfolioId, ticker, type)

    fun openTickerDetails(ticker: Ticker) = tickerNavigator.openTicker(ticker)
}
