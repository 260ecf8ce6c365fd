/*
 * Pairs a suspending ticker fetch with two Rx calls: price points of one currency pair at an
 * interval, and exchange rates for several pairs.
 */
package app.market.data

import io.reactivex.Single
import options.CandleInterval
import quotes.CurrencyPair
import ticker.Ticker
import zb.ExchangeRate
import zb.PricePoint

interface TickerInfoProvider {
    suspend fun fetchTickerInfo(): List<Ticker>

    fun observeCandles(pair: CurrencyPair, interval: CandleInterval): Single<List<PricePoint>>

    fun observeQuotes(pairs: List<CurrencyPair>): Single<List<ExchangeRate>>
}
