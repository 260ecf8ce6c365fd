/*
 * Tests the bond market provider against a StubServer that serves files from stubs/data. The
 * server's url goes into the HttpClientModule.STUB_SERVER system property before the provider is
 * built. The provider is assembled through the module's factory functions: the HTTP client feeds
 * the Retrofit builder, then the API, the data provider and the repository. The test reads the
 * bond list, reads a week of daily candles for one bond, and checks that a stock market is
 * refused.
 */
package app.treasury

import app.fenvotix.TreasuryMarketDataProvider
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.markets.exceptions.NotSupportedMarketException
import java.io.File
import options.CandleInterval
import options.CandleRange
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import stubserver.StubServer

class TreasuryTest {
    /**
     * Field initializers run in declaration order, so the property is set before treasury below
     * builds its HTTP client.
     */
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }

    /** The provider as the object graph builds it, through the Treasury module. */
    private val treasury = TreasuryModule().let { module ->
        RepositoryFactory.provideRepository(module, TreasuryMarketDataProvider(TreasuryApiFactory.provideTreasuryApi(module,
            RetrofitBuilderFactory.provideRetrofitBuilder(module, RxJava2CallAdapterFactory.create(),
                HttpClientModule.provideOkHttpClient()))))
    }

    @After
    fun stop() = server.close()

    @Test
    fun theLatestPriceListAndEachWeekdaysPrice() {
        val bonds = treasury.observeMarket(Market.BOND).blockingFirst()
        assertEquals(listOf("MARKET BASED BILL" to 98.92f, "MARKET BASED NOTE 4.25%" to 100.516f, "MARKET BASED BOND 4.625%" to 97.109f),
            bonds.map { it.name to it.price })
        assertEquals("TREASURY.91282CLF6", bonds[1].id)
        // The week's lists are the last one there is.
        val week = treasury.getCandles(bonds[1], CandleRange.WEEK, CandleInterval.D).blockingGet()
        // The week has five daily candles, one per weekday, and each closes at the bond's listed
        // price of 100.516.
        assertEquals(List(5) { 100.516f }, week.map { it.close })
        // Any market other than BOND fails with NotSupportedMarketException, caught here from
        // blockingFirst.
        assertTrue(runCatching { treasury.observeMarket(Market.STOCK).blockingFirst() }.exceptionOrNull() is NotSupportedMarketException)
    }
}
