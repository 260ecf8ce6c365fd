package app.market.data

import ticker.Ticker

interface SplitProvider {
    /** Takes no ticker or range. */
    suspend fun fetchSplits(): List<Ticker>
}
