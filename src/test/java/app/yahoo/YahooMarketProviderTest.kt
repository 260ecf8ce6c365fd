/*
 * Tests the market provider built by YahooModule against a StubServer on stubs/data. It covers
 * quotes, batched quotes, candles at three intervals, exchange rates, dividends and key
 * statistics. Each ticker is first fetched with fetchQuote from a SearchItem, and the returned
 * ticker is what later calls take. Rx results are read with blockingGet or blockingFirst, and
 * suspend functions through runBlocking.
 */
package app.yahoo

import analytics.CrashReporter
import app.market.data.model.MissingTicker
import app.market.data.model.SearchItem
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.common.di.YahooModule
import com.velleto.galvaro.markets.data.type.Market
import currency.Currency
import di.RemoteConfig
import java.io.File
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import options.CandleInterval
import options.CandleRange
import options.ProviderType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quotes.ChartPoint
import quotes.CurrencyPair
import stubserver.StubServer
import zb.ExchangeRate
import zb.KeyStatistics

@RunWith(RobolectricTestRunner::class)
class YahooMarketProviderTest {
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }

    /**
     * Passing a RemoteConfig subclass lets a test override a setting such as the batch size;
     * otherwise the default is used.
     */
    private fun provider(remoteConfig: RemoteConfig = RemoteConfig()) =
        YahooModule.provideYahooMarketProvider(RuntimeEnvironment.getApplication(), CrashReporter(), remoteConfig)

    private val yahoo = provider()

    /**
     * The SearchItem uses the symbol for both of its first two fields, an empty third field, the
     * STOCK market and the YAHOO provider.
     */
    private fun ticker(symbol: String) = yahoo.fetchQuote(SearchItem(symbol, symbol, "", Market.STOCK, ProviderType.YAHOO)).blockingGet()

    /** Milliseconds of the stand-in's prices of [date]. */
    private fun time(date: String) = LocalDate.parse(date).atTime(16, 0).toInstant(ZoneOffset.UTC).toEpochMilli()

    @After
    fun stop() = server.close()

    @Test
    fun quotesTickersListsAndMissingTickers() {
        val apple = ticker("AAPL")
        assertEquals(listOf("Apple Inc.", 228.4f, time("2026-12-16"), Currency.USD, "YAHOO.AAPL"),
            listOf(apple.name, apple.price, apple.time, apple.currency, apple.id))
        val quotes = yahoo.observeAllQuotes(listOf(apple, ticker("KO"))).blockingFirst()
        assertEquals(listOf("YAHOO.AAPL" to 228.4f, "YAHOO.KO" to 62.9f), quotes.map { it.id to it.price })
        // change is the price minus the previous close of 229.18, about -0.78, compared with a
        // 0.0001 tolerance for float rounding.
        assertEquals(228.4f - 229.18f, quotes[0].change, 0.0001f)
        runBlocking {
            assertEquals(listOf("^GSPC", "^DJI", "^IXIC", "^FTSE", "^GDAXI", "^N225"), yahoo.fetchSplits().map { it.symbol })
            assertEquals(setOf("Forex"), yahoo.fetchTickerInfo().map { it.exchange }.toSet())
            assertEquals(listOf("GC=F", "SI=F", "CL=F"), yahoo.fetchQuotes().map { it.symbol })
        }
        // Of the two missing tickers only MSFT comes back; the NONE symbol is left out of the
        // result instead of causing an error.
        val missing = yahoo.observeTickerQuotes(listOf(MissingTicker("YAHOO.MSFT", "MSFT"), MissingTicker("YAHOO.X", "NONE")))
        assertEquals(listOf("MSFT" to 431.2f), missing.blockingFirst().map { it.symbol to it.price })
    }

    @Test
    fun quotesInBatchesKeepTheirOrderAndDropUnknownSymbols() {
        // With a batch size of 2, the six tickers need three requests, yet the result must follow
        // the input order and leave out the unknown symbol.
        val smallBatches = provider(object : RemoteConfig() {
            override fun getYahooBatchSize(): Long = 2
        })
        val tickers = listOf("TSLA", "MSFT", "NVDA", "AMZN", "KO").map(::ticker)
        // A copy of TSLA that differs only in symbol and key, so nothing else can make it fail.
        val unknown = tickers[0].copy(symbol = "NONE", key = "YAHOO.NONE")
        assertEquals(tickers.map { it.id }, smallBatches.observeAllQuotes(tickers + unknown).blockingFirst().map { it.id })
    }

    @Test
    fun priceHistoryByInterval() {
        val apple = ticker("AAPL")
        val daily = yahoo.getCandles(apple, CandleRange.YEAR, CandleInterval.D).blockingGet()
        assertEquals(60, daily.size)
        // The last daily candle carries the quote's own time and price.
        assertEquals(Triple(time("2026-12-16"), 228.4f, "YAHOO.AAPL"), daily.last().let { Triple(it.time, it.close, it.tickerId) })
        val weekly = yahoo.getCandles(apple, CandleRange.YEAR, CandleInterval.W).blockingGet()
        assertEquals(listOf(time("2026-12-14"), 228.4f), weekly.last().let { listOf(it.time, it.close) })
        // The last week is built from the final three daily candles, so its high is their maximum.
        assertEquals(daily.takeLast(3).maxOf { it.high }, weekly.last().high)
        val monthly = yahoo.getCandles(apple, CandleRange.YEAR, CandleInterval.M).blockingGet()
        // observeCandles for the same range and interval must equal getCandles reduced to time and
        // close.
        assertEquals(monthly.map { ChartPoint(it.time, it.close) },
            yahoo.observeCandles(apple, CandleRange.YEAR, CandleInterval.M).blockingGet())
    }

    @Test
    fun exchangeRatesWithPenceInPounds() {
        // GBp is priced per penny, so its rate is a hundredth of what a pound rate would be.
        val rates = yahoo.observeQuotes(listOf(CurrencyPair(Currency.EUR, Currency.USD), CurrencyPair(Currency.GBp, Currency.USD)))
            .blockingGet()
        assertEquals(setOf(ExchangeRate(Currency.EUR, Currency.USD, 1.051f), ExchangeRate(Currency.GBp, Currency.USD, 0.01268f)),
            rates.toSet())
    }

    @Test
    fun dividendsNewestFirstAndKeyStatistics() = runBlocking {
        val apple = ticker("AAPL")
        val payouts = yahoo.fetchTickerInfo(apple)
        // Each payout is dated by its payment date where present and by its ex-date otherwise,
        // newest first.
        assertEquals(listOf(time("2026-11-13"), time("2026-11-10"), time("2026-08-11")), payouts.map { it.paymentDate ?: it.exDate })
        assertEquals(setOf(0.26f to Currency.USD), payouts.map { it.amount to it.currency }.toSet())
        assertEquals(KeyStatistics(null, null, null, null, null, 29.1f, 6.59f, 1.24f), yahoo.fetchLatestCandle(apple))
    }
}
