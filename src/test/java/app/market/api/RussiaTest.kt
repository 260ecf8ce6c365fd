/*
 * Builds the MOEX and BCS APIs through NetworkModule's providers, wraps them in one ApiRepository,
 * and points them at a stub server that serves files from stubs/data. One test checks that the BCS
 * repository supports only Russia, lists Russian stocks at MOEX prices and times in rubles, and
 * rejects other countries. The other test checks that the MOEX repository quotes tickers from
 * different boards, ETFs and stocks together, in one call.
 */
package app.market.api

import app.country.Country
import app.di.network.BcsApiProvider
import app.di.network.BcsRepositoryProvider
import app.di.network.MoexApiProvider
import app.di.network.MoexRepositoryProvider
import app.di.network.NetworkModule
import app.di.network.RetrofitBuilderProvider
import com.google.gson.Gson
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.markets.exceptions.NotSupportedMarketException
import currency.Currency
import java.io.File
import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class RussiaTest {
    /**
     * The server URL is published under HttpClientModule.STUB_SERVER before the clients below are
     * built, because property initializers run in declaration order.
     */
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }

    /** The repository as the object graph builds it, through the network module. */
    private val module = NetworkModule()
    private val repository = ApiRepository(
        MoexApiProvider.provideMoexApi(module, RetrofitBuilderProvider.provideRetrofitBuilder(module,
            RxJava2CallAdapterFactory.create(), HttpClientModule.provideOkHttpClient(), Gson())),
        BcsApiProvider.provideBcsApi(module, RuntimeEnvironment.getApplication().resources, RxJava2CallAdapterFactory.create(),
            HttpClientModule.provideOkHttpClient(), Gson()))

    @After
    fun stop() = server.close()

    @Test
    fun bcsListsTheStocksItOffersAtMoexPrices() {
        val bcs = BcsRepositoryProvider.provideBcsRepository(module, repository)
        assertEquals(setOf(Country.RUSSIA), bcs.getSupportedTickers(Market.ETF))
        val stocks = bcs.observeMarketData(Market.STOCK, Country.RUSSIA).blockingGet()
        assertEquals(listOf("SBER", "GAZP"), stocks.map { it.symbol })
        // A fixed Moscow local time, converted to epoch milliseconds because the quote's time
        // field holds milliseconds.
        val time = LocalDateTime.of(2026, 12, 16, 18, 50).atZone(ZoneId.of("Europe/Moscow")).toInstant().toEpochMilli()
        assertEquals(listOf("MOEX.SBER", "Sberbank", 305.1f, 303.8f, Currency.RUB, time),
            stocks[0].let { listOf(it.id, it.name, it.price, it.previousClose, it.currency, it.time) })
        assertTrue(runCatching { bcs.observeMarketData(Market.STOCK, Country.GERMANY).blockingGet() }.exceptionOrNull()
            is NotSupportedMarketException)
    }

    @Test
    fun moexQuotesTheTickersOfEachBoard() {
        val moex = MoexRepositoryProvider.provideMoexRepository(module, repository)
        val etfs = repository.observeMarketData(Market.ETF, Country.RUSSIA).blockingGet()
        // Reuses a fetched stock row with its symbol and key changed to LKOH, which gives a
        // stock-board ticker next to the ETFs.
        val lukoil = repository.observeMarketData(Market.STOCK, Country.RUSSIA).blockingGet()[0].copy(symbol = "LKOH", key = "MOEX.LKOH")
        val quotes = moex.observeAllQuotes(etfs + lukoil).blockingFirst()
        assertEquals(listOf("MOEX.TMOS" to 6.8f, "MOEX.LKOH" to 7065f), quotes.map { it.id to it.price })
        // The second quote, LKOH, carries precision 1 and a change of 44.
        assertEquals(listOf(1, 44f), quotes[1].let { listOf(it.precision, it.change) })
    }
}
