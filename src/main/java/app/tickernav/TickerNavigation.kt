package app.tickernav

import ticker.Ticker

/** The activity that shows a ticker's screen, leaving the current one with [transitionRes]. */
interface TickerNavigation {
    fun openTicker(ticker: Ticker, transitionRes: Int)
}
