package actions

import listing.ListAction
import ticker.Ticker

/** What a tap in the missing prices hands on. */
sealed class PortfolioAction : ListAction() {
    /** A [year] of [ticker] without a price. */
    data class ItemClick(val ticker: Ticker, val year: Int) : PortfolioAction()
}
