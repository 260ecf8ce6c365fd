package app.common.models

import model.NewsModel
import model.Portfolio
import ticker.Ticker

/**
 * One dashboard cell: a portfolio ([quote]), the aggregate of the portfolios in one currency ([poll]), a ticker ([chart])
 * or a pinned news item ([link]), the others null; [compositeId] is its key in the stored dashboard.
 */
data class DashboardSlot(
    val compositeId: String,
    val quote: PortfolioQuote?,
    val poll: PortfolioQuote?,
    val chart: Ticker?,
    val link: NewsModel?,
    val cellSize: CellSize,
)

/**
 * A portfolio's (or an aggregate's, [portfolio] null) value and its change today and since bought, as fractions of
 * what it was worth before them.
 */
data class PortfolioQuote(
    val portfolio: Portfolio?,
    val title: String,
    val value: Float = 0f,
    val dailyChange: Float? = null,
    val allTimeChange: Float? = null,
)
