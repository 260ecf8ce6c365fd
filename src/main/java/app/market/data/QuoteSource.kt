/*
 * Declares one suspending call that returns a list of tickers.
 */
package app.market.data

import ticker.Ticker

interface QuoteSource {
    suspend fun fetchQuotes(): List<Ticker>
}
