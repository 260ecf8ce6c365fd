package app.portfolio

import currency.Currency
import quotes.CurrencyPair
import ticker.Ticker

/**
 * A portfolio's annual report for one period: its [balance], [profitLoss] and [fees] in [currency], the [cagr] (a
 * fraction; null when it cannot be had), the profit/loss of each of its [securities], its [dividends] by currency,
 * and what could not be priced: [missingTickers] with the years they lack a price, [missingPairs] without a rate.
 */
data class PortfolioSummary(
    val currency: Currency,
    val balance: BalanceSnapshot,
    val profitLoss: Float,
    val fees: Float,
    val cagr: Float?,
    val securities: List<HoldingItem>,
    val dividends: List<DividendItem>,
    val missingTickers: Map<Ticker, Set<Int>>,
    val missingPairs: List<CurrencyPair>,
) {
    /** Its figures are whole: every holding was priced. */
    val isEmphasized: Boolean get() = missingTickers.isEmpty() && missingPairs.isEmpty()
}

/** The money of a period in [currency]: the value at its start and end, paid in and taken out, and its [irr] (a fraction). */
data class BalanceSnapshot(
    val currency: Currency,
    val beginningBalance: Float,
    val endingBalance: Float,
    val replenishment: Float,
    val cashOut: Float,
    val irr: Float,
)

/** The profit/loss of one security over the period, in its own currency. */
data class HoldingItem(val ticker: Ticker, val amount: Float) {
    val symbol: String get() = ticker.symbol
}

/** The dividends received in one [currency]. */
data class DividendItem(val currency: Currency, val amount: Float)
