package app.market.coordinator

import ticker.Ticker
import tickerscreen.TickerNavigator

/** Where a market list's taps lead. */
class MarketTabCoordinator(private val tickerNavigator: TickerNavigator) {
    fun openTicker(ticker: Ticker) = tickerNavigator.openTicker(ticker)
}
