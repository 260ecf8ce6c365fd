package app.portfoliodetails.ui

/** Opens the add-transaction flow of the portfolio on show. */
interface TransactionActions {
    fun showTransactionScreen()
}
