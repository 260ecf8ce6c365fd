/*
 * Lists a Bitfinex-style exchange's crypto pairs as tickers and fetches their candles. The ticker
 * list chains two calls in one Single: the older API's symbol list picks the pairs priced in the
 * exchange's quote currency, then the public API's rows price them. Each row is paired with its
 * traded value so the list can be sorted, then unpaired.
 */
package finex

import app.market.data.MarketDataProvider
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.markets.exceptions.NotSupportedMarketException
import currency.Currency
import exchange.Exchange
import exchange.FinexExchange
import io.reactivex.Flowable
import io.reactivex.Single
import options.CandleInterval
import options.CandleRange
import options.ProviderType
import quotes.Candle
import ticker.Ticker

/** Crypto tickers of a Bitfinex-style exchange: its pairs in [finexExchange]'s quote currency, by traded value. */
abstract class FinexTickerRepository(
    private val pubApi: FinexPubApi,
    private val defaultApi: FinexDefaultApi,
    private val finexExchange: FinexExchange,
) : MarketDataProvider {
    abstract val exchange: Exchange

    override val providerType = ProviderType.BITFINEX

    override fun observeMarket(market: Market): Flowable<List<Ticker>> = getTopMarketTickerList(market).toFlowable()

    /** The pairs priced in the quote currency, the most traded (volume times price) first. */
    fun getTopMarketTickerList(market: Market): Single<List<Ticker>> {
        // Any other market fails the Single rather than giving an empty list.
        if (market != Market.CRYPTO) return Single.error(NotSupportedMarketException(providerType))
        val quote = finexExchange.quoteCurrency
        // Symbols are uppercased and kept only when six letters long and ending in the quote: with
        // quote "USD", "btcusd" becomes "BTCUSD" and is requested as "tBTCUSD", while "btceur" is
        // dropped.
        return defaultApi.getSymbols()
            .map { symbols -> symbols.map { it.uppercase() }.filter { it.length == 6 && it.endsWith(quote) } }
            .flatMap { pairs -> pubApi.getTickers(pairs.joinToString(",") { "t$it" }) }
            .map { rows ->
                val now = System.currentTimeMillis()
                rows.map { row ->
                    val pair = (row[0] as String).removePrefix("t")
                    val last = (row[7] as Number).toFloat()
                    val change = (row[5] as Number).toFloat()
                    val volume = (row[8] as Number).toFloat()
                    // Six-letter pairs make dropLast(3) the base, so "BTCUSD" shows as "BTC/USD".
                    // The previous close is last minus change, so last 100 and change 4 give 96.
                    volume * last to Ticker(pair, "${pair.dropLast(3)}/$quote", providerType, Currency.valueOf(quote), last, now,
                        change, Market.CRYPTO, null, last - change, now, exchange.name)
                }.sortedByDescending { it.first }.map { it.second }
            }
    }

    /** The last [RANGE_CANDLES] candles of the interval, oldest first. */
    override fun getCandles(ticker: Ticker, range: CandleRange, interval: CandleInterval): Single<List<Candle>> {
        val span = when (interval) {
            CandleInterval.M1 -> "1m"
            CandleInterval.M5 -> "5m"
            CandleInterval.M15 -> "15m"
            CandleInterval.M30 -> "30m"
            CandleInterval.H1 -> "1h"
            CandleInterval.D -> "1D"
            CandleInterval.W -> "1W"
            CandleInterval.M -> "1M"
        }
        // Candle rows are time, open, close, high, low, volume, and low (row[4]) is passed before
        // high (row[3]).
        return pubApi.getCandles("trade:$span:t${ticker.symbol}", RANGE_CANDLES).map { rows ->
            rows.map { row -> Candle(ticker.id, row[1].toFloat(), row[2].toFloat(), row[4].toFloat(), row[3].toFloat(), row[5].toLong(), row[0].toLong()) }
        }
    }

    private companion object {
        const val RANGE_CANDLES = 500
    }
}
