/*
 * Feeds Binance prices into the app's market data: observeAllQuotes makes one 24-hour-stats
 * request for all tickers and maps each answer back to its ticker's id by symbol, and getCandles
 * turns Binance klines into Candles.
 */
package binanceapi

import app.market.data.MarketDataProvider
import app.market.data.model.TickerQuote
import io.reactivex.Flowable
import io.reactivex.Single
import options.CandleInterval
import options.CandleRange
import options.ProviderType
import quotes.Candle
import ticker.Ticker

/** Quotes and candles of crypto pairs traded on Binance, a ticker's symbol being its pair ("BTCUSDT"). */
class BinanceMarketDataProvider(private val api: BinanceApi) : MarketDataProvider {
    override val providerType = ProviderType.BINANCE

    override fun observeAllQuotes(tickers: List<Ticker>): Flowable<List<TickerQuote>> {
        // Answers for symbols no ticker has are dropped below; with two tickers of one symbol, the
        // later id wins.
        val ids = tickers.associate { it.symbol to it.id }
        // Symbols are quoted and joined into a JSON array, so BTCUSDT and ETHUSDT give
        // ["BTCUSDT","ETHUSDT"]; the Single becomes a Flowable of that one list.
        return api.getDayStats(tickers.joinToString(",", "[", "]") { "\"${it.symbol}\"" }).map { stats ->
            val now = System.currentTimeMillis()
            stats.mapNotNull { day ->
                TickerQuote(ids[day.symbol] ?: return@mapNotNull null, day.lastPrice.toFloat(), day.closeTime,
                    day.priceChange.toFloat(), null, day.prevClosePrice.toFloat(), now)
            }
        }.toFlowable()
    }

    /** The last [RANGE_CANDLES] candles of the interval, as many as Binance gives at most by default. */
    override fun getCandles(ticker: Ticker, range: CandleRange, interval: CandleInterval): Single<List<Candle>> {
        // Binance tells a minute ('1m') from a month ('1M') by case alone.
        val code = when (interval) {
            CandleInterval.M1 -> "1m"
            CandleInterval.M5 -> "5m"
            CandleInterval.M15 -> "15m"
            CandleInterval.M30 -> "30m"
            CandleInterval.H1 -> "1h"
            CandleInterval.D -> "1d"
            CandleInterval.W -> "1w"
            CandleInterval.M -> "1M"
        }
        return api.getCandles(ticker.symbol, code, RANGE_CANDLES).map { rows ->
            rows.map { row ->
                fun price(i: Int) = (row[i] as String).toFloat()
                // A kline row holds open, high, low, close and volume as strings at 1 to 5 and the
                // open time as a number at 0; volume is cut to whole units, 12.7 giving 12.
                Candle(ticker.id, price(1), price(4), price(3), price(2), price(5).toLong(), (row[0] as Number).toLong())
            }
        }
    }

    private companion object {
        const val RANGE_CANDLES = 500
    }
}
