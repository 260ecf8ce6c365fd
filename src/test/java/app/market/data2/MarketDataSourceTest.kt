/*
 * Builds a market data source over a Retrofit ScannerApi, using TradingView's scanner base URL and
 * the shared OkHttp client, and runs it against a stub server. It checks the single German ETF the
 * source lists. It also checks that quotes for missing tickers are answered from the lists the
 * source loads, dropping tickers found in none, and that an unsupported market fails.
 */
package app.market.data2

import app.market.data.MarketDataProvider
import app.market.data.model.MissingTicker
import app.tradingview.ScannerApi
import app.tradingview.TradingViewProvider
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.markets.exceptions.NotSupportedMarketException
import currency.Currency
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

class MarketDataSourceTest {
    /**
     * The URL is published under STUB_SERVER before the OkHttp client below is created, because
     * initializers run in order.
     */
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }

    /** The source as the object graph builds it, over TradingView's screener. */
    private val germany: MarketDataProvider = MarketDataSourceFactory.newInstance(TradingViewProvider(Retrofit.Builder()
        .baseUrl("https://scanner.tradingview.com/").client(HttpClientModule.provideOkHttpClient())
        .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(ScannerApi::class.java)))

    @After
    fun stop() = server.close()

    @Test
    fun etfsAndMissingTickersFoundAgainInTheLists() {
        val etf = germany.observeMarket(Market.ETF).blockingFirst().single()
        assertEquals(listOf("GERMANY.EXS1", "iShares Core DAX UCITS ETF", Currency.EUR, 185.9f, "XETR"),
            etf.let { listOf(it.id, it.name, it.currency, it.previousClose, it.exchange) })
        val found = germany.observeTickerQuotes(listOf(MissingTicker("GERMANY.SIE", "SIE"), MissingTicker("GERMANY.EXS1", "EXS1"),
            MissingTicker("GERMANY.BMW", "BMW"))).blockingFirst()
        // BMW is in no list, so only SIE and EXS1 come back, in request order. EXS1 carries its
        // price of 186.44, not the 185.9 previous close checked above.
        assertEquals(listOf("SIE" to 184.2f, "EXS1" to 186.44f), found.map { it.symbol to it.price })
        assertTrue(runCatching { germany.observeMarket(Market.CRYPTO).blockingFirst() }.exceptionOrNull() is NotSupportedMarketException)
    }
}
