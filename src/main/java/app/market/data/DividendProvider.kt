package app.market.data

import ticker.Ticker

/** Same suspending shape as the other data sources in this package. */
interface DividendProvider {
    suspend fun fetchDividends(): List<Ticker>
}
