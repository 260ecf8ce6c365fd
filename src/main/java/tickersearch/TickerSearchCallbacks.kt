package tickersearch

import ticker.Ticker

/** What the ticker search hands its host: the ticker picked, or that the user left. */
interface TickerSearchCallbacks {
    fun onTickerPicked(ticker: Ticker)

    fun onCancel()
}
