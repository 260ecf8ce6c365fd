package portfolio

import bottomsheet.ActionItem
import currency.Currency
import ticker.Ticker
import transaction.TransactionType

/** Where a portfolio's details go: the screens and sheets their pages open. */
interface PortfolioRouter {
    fun openEditPortfolio(portfolioId: String)

    fun showAnnualReportActions(tag: String, actions: List<ActionItem>, titleId: Int)

    /** The item picked on a sheet of [items], or null when there is no screen to show it over. */
    suspend fun selectItems(items: List<ActionItem>, title: CharSequence?): ActionItem?

    fun showAnnualReportRange(from: Int, to: Int)

    fun showPayoutsForYear(year: Int)

    /** The missing prices of the tickers, each with the years it has none. */
    fun openHoldingsByTickerYears(tickerYearsMap: Map<Ticker, Set<Int>>)

    fun showCustomPrice(ticker: Ticker, year: Int)

    fun openTickerFlow(portfolioId: String, tickerId: String, ticker: Ticker?)

    fun openEditTransaction(portfolioId: String, tickerId: String, currency: Currency?, transactionType: TransactionType,
        price: Float?, amount: Float?, date: Long?, brokerFee: BrokerFee?)

    fun showPortfolioDetailsActions(tag: String, actions: List<ActionItem>, title: CharSequence?)

    fun showPayoutsRange(from: Int, to: Int)

    fun openCurrencyConversion(portfolioId: String, fromCurrency: Currency, toCurrency: Currency)

    /** A security of the portfolio: its transactions. */
    fun openHolding(portfolioId: String, symbol: String, holding: Ticker) = openTickerFlow(portfolioId, holding.id, holding)

    /** The missing prices of the tickers, each with the years it has none. */
    fun openMissingTickers(tickerYearsMap: Map<Ticker, Set<Int>>) = openHoldingsByTickerYears(tickerYearsMap)

    /** A sheet of [items] to order by, titled [info], whose pick is handed back under [key]. */
    fun openSortSheet(key: String, items: List<ActionItem>, info: Int) = showAnnualReportActions(key, items, info)

    fun showHelp(titleId: Int, textId: Int)
}
