/*
 * Checks the Binance market data repository against canned responses from the stub server. The
 * repository is built through the same provider functions the object graph uses, with the OkHttp
 * client pointed at the stub. Quotes are fetched for a batch of pairs, and daily candles for a
 * week.
 */
package exchange.binance

import binanceapi.BinanceMarketDataProvider
import com.google.gson.Gson
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.markets.data.type.Market
import currency.Currency
import java.io.File
import options.CandleInterval
import options.CandleRange
import options.ProviderType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import stubserver.StubServer
import ticker.Ticker

class BinanceTest {
    /**
     * This field is initialised first, so the stub URL property is set before the repository below
     * is built.
     */
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }

    /** The provider as the object graph builds it, through the Binance module. */
    private val binance = BinanceModule().let { module ->
        BinanceRepositoryProvider.provideBinanceRepository(module, BinanceMarketDataProvider(BinanceApiProvider.provideBinanceApi(module,
            RetrofitBuilderProvider.provideRetrofitBuilder(module, RxJava2CallAdapterFactory.create(),
                HttpClientModule.provideOkHttpClient(), Gson()))))
    }

    private fun pair(symbol: String) = Ticker(symbol, symbol, ProviderType.BINANCE, Currency.USD, 0f, 0, 0f, Market.CRYPTO, null, null, 0)

    @After
    fun stop() = server.close()

    @Test
    fun quotesAndDailyCandlesOfPairs() {
        // NONEUSDT is left out of the result rather than failing the batch. The two known pairs
        // come back in request order.
        val quotes = binance.observeAllQuotes(listOf(pair("BTCUSDT"), pair("ETHUSDT"), pair("NONEUSDT"))).blockingFirst()
        assertEquals(listOf("BINANCE.BTCUSDT" to 106080f, "BINANCE.ETHUSDT" to 3918f), quotes.map { it.id to it.price })
        // These values agree with change = price − previousClose: 106080 − 104840 = 1240.
        assertEquals(listOf(1240f, 104840f), quotes.first().let { listOf(it.change, it.previousClose) })
        val candles = binance.getCandles(pair("BTCUSDT"), CandleRange.WEEK, CandleInterval.D).blockingGet()
        // A WEEK range at interval D gives seven daily candles.
        assertEquals(7, candles.size)
        assertEquals(listOf(104840f, 106880f, 104280f, 106080f), candles.last().let { listOf(it.open, it.high, it.low, it.close) })
    }
}
