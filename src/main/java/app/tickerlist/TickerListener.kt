package app.tickerlist

import ticker.Ticker

/** What a list of tickers reports: a picked ticker, or a request to leave. */
interface TickerListener {
    fun onTickerSelected(ticker: Ticker)

    fun onBackRequested()
}
