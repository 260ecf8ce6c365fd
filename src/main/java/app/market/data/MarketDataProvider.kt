package app.market.data

import app.market.data.model.MissingTicker
import app.market.data.model.TickerQuote
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.markets.exceptions.NotSupportedMarketException
import io.reactivex.Flowable
import io.reactivex.Single
import options.CandleInterval
import options.CandleRange
import options.ProviderType
import quotes.Candle
import quotes.ChartPoint
import ticker.Ticker
import zb.KeyStatistics
import zb.Payout

/**
 * A source of market data. Fallbacks serve providers that do not override: unsupported calls return an error
 * carrying [providerType] instead of throwing, and each call builds a new error.
 */
interface MarketDataProvider {
    val providerType: ProviderType

    fun getCandles(ticker: Ticker, range: CandleRange, interval: CandleInterval): Single<List<Candle>> =
        Single.error(NotSupportedMarketException(providerType))

    /** The default has no latest candle, so callers must handle null. */
    suspend fun fetchLatestCandle(ticker: Ticker): KeyStatistics? = null

    /** The default ignores the ticker and has no payouts. */
    suspend fun fetchTickerInfo(ticker: Ticker): List<Payout> = emptyList()

    /**
     * Built on [getCandles], so a provider that keeps the default getCandles gets the same not-supported error
     * here. Keeps only time and value, in the same order and count.
     */
    fun observeCandles(ticker: Ticker, range: CandleRange, interval: CandleInterval): Single<List<ChartPoint>> =
        getCandles(ticker, range, interval).map { candles -> candles.map { ChartPoint(it.time, it.value) } }

    fun observeMarket(market: Market): Flowable<List<Ticker>> =
        Flowable.error(NotSupportedMarketException(providerType))

    fun observeAllQuotes(tickers: List<Ticker>): Flowable<List<TickerQuote>> =
        Flowable.error(NotSupportedMarketException(providerType))

    fun observeTickerQuotes(missingTickers: List<MissingTicker>): Flowable<List<Ticker>> =
        Flowable.error(NotSupportedMarketException(providerType))
}
