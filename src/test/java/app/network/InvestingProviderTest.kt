/*
 * Builds the investing client from ApiModule's web and mobile API factories against a stub server,
 * plus a repository over that client. The search test checks that results other providers cover
 * are left out and that a market filter applies. It also checks that a picked result is quoted and
 * that an unknown symbol fails with a wrapped cause. The other test checks quotes for missing
 * tickers from this provider only, all quotes, daily and weekly candles, an empty intraday series
 * and dividend info.
 */
package app.network

import analytics.CrashReporter
import app.market.data.model.MissingTicker
import app.market.data.model.SearchItem
import com.google.gson.Gson
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.markets.data.type.Market
import currency.Currency
import java.io.File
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
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class InvestingProviderTest {
    /**
     * Published under STUB_SERVER before the clients below are built.
     */
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }

    /** The provider as the object graph builds it, through the API module's factories. */
    private val investing = ApiModule().let { module ->
        val context = RuntimeEnvironment.getApplication()
        val client = HttpClientModule.provideOkHttpClient()
        // One OkHttp client serves both the web and the mobile API, and the client receives both
        // APIs along with a context and a crash reporter.
        ClientFactory.provideClient(context, CrashReporter(),
            WebApiFactory.provideWebApi(module, context, RxJava2CallAdapterFactory.create(), client, Gson()),
            MobileApiFactory.provideMobileApi(module, context, RxJava2CallAdapterFactory.create(), client, Gson()))
    }

    @After
    fun stop() = server.close()

    @Test
    fun searchLeavesOutWhatOtherProvidersQuoteAndAPickIsQuoted() {
        val repository = RepositoryFactory.provideRepository(ApiModule(), investing)
        // The ADR trades on an exchange whose stocks Yahoo has; an index there stays.
        assertEquals(listOf("NESN"), repository.search("nestle", null).blockingFirst().map { it.symbol })
        // The nasdaq search keeps NDX under a STOCK filter, while the INDEX filter on the next
        // line returns an empty list.
        assertEquals(listOf("NDX"), repository.search("nasdaq", setOf(Market.STOCK)).blockingFirst().map { it.symbol })
        assertEquals(emptyList<SearchItem>(), repository.search("nasdaq", setOf(Market.INDEX)).blockingFirst())
        val nestle = repository.fetchQuote(repository.search("nestle", null).blockingFirst().single()).blockingGet()
        assertEquals(listOf("INVESTING.956.NESN", "Nestle SA", 87.6f, 1.4f, Currency.CHF, 2, "Switzerland"),
            nestle.let { listOf(it.id, it.name, it.price, Math.round(it.change * 10) / 10f, it.currency, it.precision, it.exchange) })
        val unknown = SearchItem("NONE", "None", "Switzerland", Market.STOCK, ProviderType.INVESTING)
        // The message is read from the cause, so the error that fetchQuote raises wraps the one
        // that names the symbol.
        assertEquals("Cannot getTicker for NONE", runCatching { repository.fetchQuote(unknown).blockingGet() }.exceptionOrNull()?.cause?.message)
    }

    @Test
    fun quotesCandlesDividendsAndMissingTickers() = runBlocking {
        // The YAHOO ticker is not this provider's, so only the two investing tickers come back.
        val nestle = investing.observeTickerQuotes(listOf(MissingTicker("INVESTING.956.NESN", "NESN"),
            MissingTicker("INVESTING.285.BARC", "BARC"), MissingTicker("YAHOO.AAPL", "AAPL"))).blockingFirst()
        // London quotes in pence.
        assertEquals(listOf("NESN" to Currency.CHF, "BARC" to Currency.GBp), nestle.map { it.symbol to it.currency })
        val quotes = investing.observeAllQuotes(nestle).blockingFirst()
        // Sorting by id puts INVESTING.285.BARC before INVESTING.956.NESN, and reversing puts NESN
        // first, which gives the prices 87.6 and 285.9.
        assertEquals(listOf(87.6f, 285.9f), quotes.sortedBy { it.id }.reversed().map { it.price })
        val daily = investing.getCandles(nestle[0], CandleRange.MONTH, CandleInterval.D).blockingGet()
        assertEquals(listOf(86.5f, 86.2f, 87.6f), daily.map { it.close })
        // The single weekly bar over the month closes at 87.6, the same as the last daily close
        // above.
        val weekly = investing.getCandles(nestle[0], CandleRange.MONTH, CandleInterval.W).blockingGet().single()
        assertEquals(listOf(86.1f, 87.6f, 85.8f, 87.8f), with(weekly) { listOf(open, close, low, high) })
        // A one-day range at five-minute bars gives an empty list, not an error.
        assertEquals(emptyList<Any>(), investing.getCandles(nestle[0], CandleRange.DAY, CandleInterval.M5).blockingGet())
        val dividend = investing.fetchTickerInfo(nestle[0]).single()
        assertEquals(listOf(3.05f, Currency.CHF), listOf(dividend.amount, dividend.currency))
    }
}
