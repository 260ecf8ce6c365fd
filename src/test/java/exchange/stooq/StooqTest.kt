/*
 * Checks the Stooq repository, which reads CSV downloads from the stub server, for quotes, daily
 * and weekly history, and its limits. It is assembled through the module's provider functions, as
 * the object graph does. A symbol with no data yields no quote and no candles rather than an
 * error. An intraday request fails with NotSupportedMarketException.
 */
package exchange.stooq

import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.markets.exceptions.NotSupportedMarketException
import currency.Currency
import java.io.File
import options.CandleInterval
import options.CandleRange
import options.ProviderType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import stooqapi.StooqMarketDataProvider
import stubserver.StubServer
import ticker.Ticker

class StooqTest {
    /**
     * This field is initialised first, so the stub URL property is set before the repository below
     * is built.
     */
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }

    /** The provider as the object graph builds it, through the Stooq module. */
    private val stooq = StooqModule().let { module ->
        StooqRepositoryProvider.provideStooqRepository(module, StooqMarketDataProvider(StooqApiProvider.provideStooqApi(module,
            StooqRetrofitBuilderProvider.provideRetrofitBuilder(module, RxJava2CallAdapterFactory.create(),
                HttpClientModule.provideOkHttpClient()))))
    }

    private fun index(symbol: String) = Ticker(symbol, symbol, ProviderType.STOOQ, Currency.USD, 0f, 0, 0f, Market.INDEX, null, null, 0)

    @After
    fun stop() = server.close()

    @Test
    fun quotesAndHistoryFromTheCsvDownloads() {
        // ^XXX has no data, so the result holds only ^SPX and ^DAX, in request order.
        val quotes = stooq.observeAllQuotes(listOf(index("^SPX"), index("^XXX"), index("^DAX"))).blockingFirst()
        assertEquals(listOf("STOOQ.^SPX" to 6066.7f, "STOOQ.^DAX" to 20342.6f), quotes.map { it.id to it.price })
        // The change is the last price minus the prior close: 6066.7 − 6046.0 = 20.7. The delta
        // absorbs float rounding.
        assertEquals(6066.7f - 6046.0f, quotes[0].change, 0.001f)
        val daily = stooq.getCandles(index("^SPX"), CandleRange.ALL, CandleInterval.D).blockingGet()
        assertEquals(listOf(6018.4f, 6045.3f, 6066.7f), daily.map { it.close })
        // The weekly request returns a single candle, and its close matches the last daily close,
        // 6066.7.
        val weekly = stooq.getCandles(index("^SPX"), CandleRange.ALL, CandleInterval.W).blockingGet().single()
        assertEquals(listOf(6021.5f, 6066.7f, 5998.1f, 6071.4f), with(weekly) { listOf(open, close, low, high) })
    }

    @Test
    fun aSymbolWithoutDataHasNoHistoryAndIntradayIsNotServed() {
        // A symbol with no data gives an empty list rather than an error.
        assertEquals(0, stooq.getCandles(index("^XXX"), CandleRange.ALL, CandleInterval.D).blockingGet().size)
        // runCatching turns what blockingGet throws into a value so its type can be checked. An
        // hourly interval over a day is refused.
        assertTrue(runCatching { stooq.getCandles(index("^SPX"), CandleRange.DAY, CandleInterval.H1).blockingGet() }
            .exceptionOrNull() is NotSupportedMarketException)
    }
}
